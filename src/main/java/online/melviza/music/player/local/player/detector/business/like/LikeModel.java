/*
 * Mutable set of eight boolean flags for one like record. LikeStore writes the flags as a database
 * row, and LikeItem displays them through toString. Every flag starts false, and finalLikeEnable
 * is stored through its own setter rather than worked out from the other seven here.
 */
package online.melviza.music.player.local.player.detector.business.like;

public class LikeModel {

    /**
     * Fields keep the is prefix while the getters and setters use the bare stem, so isScreenShot()
     * reads the isScreenShot field and setScreenShot writes it.
     */
    private boolean isScreenShot;
    private boolean isProtect;
    private boolean isVersionOpen;
    private boolean isServiceLikeOpen;
    private boolean isOrganic;
    private boolean isRealPlayPass;
    private boolean isRealReferrer;
    //最终是否满足like的条件
    private boolean finalLikeEnable;


    public boolean isScreenShot() {
        return isScreenShot;
    }

    public void setScreenShot(boolean screenShot) {
        isScreenShot = screenShot;
    }

    public boolean isProtect() {
        return isProtect;
    }

    public void setProtect(boolean protect) {
        isProtect = protect;
    }

    public boolean isVersionOpen() {
        return isVersionOpen;
    }

    public void setVersionOpen(boolean versionOpen) {
        isVersionOpen = versionOpen;
    }

    public boolean isServiceLikeOpen() {
        return isServiceLikeOpen;
    }

    public void setServiceLikeOpen(boolean serviceLikeOpen) {
        isServiceLikeOpen = serviceLikeOpen;
    }

    public boolean isOrganic() {
        return isOrganic;
    }

    public void setOrganic(boolean organic) {
        isOrganic = organic;
    }

    public boolean isRealPlayPass() {
        return isRealPlayPass;
    }

    public void setRealPlayPass(boolean realPlayPass) {
        isRealPlayPass = realPlayPass;
    }

    public boolean isRealReferrer() {
        return isRealReferrer;
    }

    public void setRealReferrer(boolean realReferrer) {
        isRealReferrer = realReferrer;
    }

    public boolean isFinalLikeEnable() {
        return finalLikeEnable;
    }

    /**
     * Nothing in this class ties this value to the other flags, so whoever builds the model must
     * set it.
     */
    public void setFinalLikeEnable(boolean finalLikeEnable) {
        this.finalLikeEnable = finalLikeEnable;
    }

    @Override
    public String toString() {
        // The field order and labels here are exactly what LikeItem shows on screen.
        return "LikeModel{" +
                "isScreenShot=" + isScreenShot +
                ", isProtect=" + isProtect +
                ", isVersionOpen=" + isVersionOpen +
                ", isServiceLikeOpen=" + isServiceLikeOpen +
                ", isOrganic=" + isOrganic +
                ", isRealPlayPass=" + isRealPlayPass +
                ", isRealReferrer=" + isRealReferrer +
                ", finalLikeEnable=" + finalLikeEnable +
                '}';
    }
}
