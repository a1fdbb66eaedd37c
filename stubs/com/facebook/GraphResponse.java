// Stand-in for the Facebook SDK's com.facebook.GraphResponse (a sign-in service, not rebuilt): the app reads
// only the profile handed beside it, so it carries nothing.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
