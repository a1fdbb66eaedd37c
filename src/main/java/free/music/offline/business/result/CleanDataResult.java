/*
 * Serializable result that pairs a result code with two flags, whether a user exists and whether
 * that user passed the real-user check, all fixed once by the constructor.
 */
package free.music.offline.business.result;

import java.io.Serializable;

public class CleanDataResult extends BaseResult implements Serializable {
    /**
     * The true initialiser never survives, because the only constructor always overwrites this
     * field.
     */
    private boolean hasUser = true;
    private boolean isPassRealUser;

    public CleanDataResult(String resultCode, boolean hasUser, boolean isPassRealUser) {
        this.resultCode = resultCode;
        this.hasUser = hasUser;
        this.isPassRealUser = isPassRealUser;
    }

    public boolean isPassRealUser() {
        return isPassRealUser;
    }

    public boolean hasUser() {
        return hasUser;
    }

    @Override
    public String toString() {
        return "CleanDataCacheData{" +
                "hasUser=" + hasUser +
                ", isPassRealUser=" + isPassRealUser +
                '}';
    }
}
