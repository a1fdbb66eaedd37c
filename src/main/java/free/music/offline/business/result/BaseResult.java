/*
 * Serializable base for result objects, carrying a string result code that subclasses set.
 */
package free.music.offline.business.result;

import java.io.Serializable;

public class BaseResult implements Serializable {
    protected String resultCode;

    public String getResultCode() {
        return resultCode;
    }
}
