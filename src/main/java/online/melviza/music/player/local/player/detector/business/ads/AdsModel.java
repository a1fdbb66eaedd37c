/*
 * Plain holder for one ad-load record, with public fields that callers may set directly and
 * getters that AdsItem reads.
 */
package online.melviza.music.player.local.player.detector.business.ads;

public class AdsModel {
    public String adsId;
    public String position;
    public double percent;
    public boolean showAds;
    public boolean load;

    /**
     * Strings stay null, percent stays 0.0 and both flags stay false until the fields are
     * assigned.
     */
    public AdsModel() {

    }

    public String getAdsId() {
        return adsId;
    }

    public String getPosition() {
        return position;
    }

    public double getPercent() {
        return percent;
    }

    public boolean isShowAds() {
        return showAds;
    }

    public boolean isLoad() {
        return load;
    }

    @Override
    public String toString() {
        // The labels isShowAds and isLoad differ from the field names showAds and load.
        return "AdsModel{" +
                "adsId='" + adsId + '\'' +
                ", position='" + position + '\'' +
                ", percent=" + percent +
                ", isShowAds=" + showAds +
                ", isLoad=" + load +
                '}';
    }
}
