/*
 * Gson model for a survey URL and a show rate. It also acts as an adapter list item with a fixed
 * item type.
 */
package online.melviza.music.player.local.player.net.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuickSurveyConfig implements MultiItemEntity, Serializable {
    @SerializedName("quick_survey_url")
    private String quickSurveyUrl;
    @SerializedName("quick_survey_rate")
    private float quickSurveyRate;

    public String getQuickSurveyUrl() {
        return quickSurveyUrl;
    }

    /**
     * Math.random returns a value in [0, 1). A rate of 0 or less never shows the survey, a rate of
     * 1 or more always does, and 0.3 shows it about 30% of the time.
     */
    public boolean shouldShowQuickSurvey(){
        return Math.random() < quickSurveyRate;
    }

    @Override
    public int getItemType() {
        // A constant type, so the multi-type adapter lays this entry out apart from other rows.
        return -5;
    }
}
