// Stand-in for NewPipeExtractor's org.schabi.newpipe.extractor.Downloader (not served): the HTTP
// helper an app hands to NewPipe.init. This stand-in does its own HTTP (see StreamInfo), so it only
// keeps the object.
package org.schabi.newpipe.extractor;

public interface Downloader {
}
