/*
 * Gson model for a remote JSON object of rate values, with one field per key and read access only
 * through getters. A float whose key is missing from the payload stays at 0, and a String stays
 * null. Four keys are kept as raw strings that this class never parses. Two floats start at 1
 * instead of 0.
 */
package online.melviza.music.player.local.player.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdRateConfig implements Serializable {
        /**
         * Kept as a String, so getScreenlockInnerTimesRate returns null when the key is absent,
         * and any numeric use needs parsing by the caller.
         */
        @SerializedName("screenlock_inner_times_rate")
        private String screenlock_inner_times_rate;
        @SerializedName("screenlock_inner_native_times_rate")
        private float screenlock_inner_native_times_rate;
        @SerializedName("reward_one_rate")
        private float reward_one_rate;
        @SerializedName("play_inner_native_back_times_rate")
        private float playInnerNativeBackRate;
        @SerializedName("list_back_inner_times_rate")
        private String list_back_inner_times_rate;
        @SerializedName("pause_inner_times_rate")
        private String pause_inner_times_rate;
        /**
         * getRewardMultipleRate reads this field. The annotation's key decides which JSON value
         * lands here, not the getter's name.
         */
        @SerializedName("reward_mutiple_rate")
        private float reward_mutiple_rate;
        @SerializedName("closefloat_inner_times_rate")
        private float closefloatInnerRate;
        /**
         * Set to 1 so that a payload without play_banner_rate still gives 1. Gson builds the
         * object with the implicit no-arg constructor, which runs this initializer, and then only
         * overwrites fields whose keys appear in the payload.
         */
        @SerializedName("play_banner_rate")
        private float playBannerRate = 1;
        @SerializedName("float_native_rate_of_day")
        private String float_native_rate_of_day;
        /**
         * Like playBannerRate, this starts at 1 when splash_inner_times_rate is absent, rather
         * than the 0 the other floats fall back to.
         */
        @SerializedName("splash_inner_times_rate")
        private float splashInnerRate = 1;
        @SerializedName("play_inner_rate")
        private float playInnerRate;
        @SerializedName("play_native_rate")
        private float playNativeRate;
        @SerializedName("search_inner_rate")
        private float searchInnerRate;
        @SerializedName("like_center_banner")
        private float like_center_banner;

        @SerializedName("like_ups_video_editor")
        private float like_ups_video_editor;


    /**
     * The float getters return the raw value as parsed, with no clamping to any range.
     */
    public float getScreenlockInnerNativeTimesRate() {
        return screenlock_inner_native_times_rate;
    }

    public float getPlayInnerNativeBackRate() {
        return playInnerNativeBackRate;
    }

    public float getCloseFloatInnerRate() {
        return closefloatInnerRate;
    }

    public float getPlayBannerRate() {
        return playBannerRate;
    }

    public float getRewardOneRate(){return reward_one_rate;}
        public float getRewardMultipleRate(){return reward_mutiple_rate;}

    public String getPauseInnerTimesRate() {
        return pause_inner_times_rate;
    }

    public String getScreenlockInnerTimesRate() {
        return screenlock_inner_times_rate;
    }

    public String getListBackInnerTimesRate() {
        return list_back_inner_times_rate;
    }

    public float getPlayNativeRate() {
        return playNativeRate;
    }
        public float getSearchInnerRate(){return searchInnerRate;}

        public float getSplashInnerRate(){return splashInnerRate;}
        public float getPlayInnerRate(){return playInnerRate;}
    public float getLikeCenterBanner(){return like_center_banner;}
    public float getLikeUpsVideoEditor(){return like_ups_video_editor;}

}
