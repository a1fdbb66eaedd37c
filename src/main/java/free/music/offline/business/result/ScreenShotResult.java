/*
 * Serializable result carrying a result code and the flag returned by isScreenShot, both set once
 * by the constructor.
 */
package free.music.offline.business.result;

import java.io.Serializable;

public class ScreenShotResult extends BaseResult implements Serializable {
    private boolean isScreenShot;
    public ScreenShotResult(String resultCode, boolean isScreenShot) {
        this.resultCode = resultCode;
        this.isScreenShot = isScreenShot;
    }

    public boolean isScreenShot() {
        return isScreenShot;
    }
}
