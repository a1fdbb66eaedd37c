/*
 * Gson model holding two float durations read from JSON. Each stays at 0 when its key is missing,
 * and nothing here fixes a unit.
 */
package online.melviza.music.player.local.player.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FreezeConfig implements Serializable {
    @SerializedName("unlock_freeze_time")
    private float unlockFreezeTime;
    @SerializedName("all_inner_freeze_time")
    private float allInnerFreezeTime;

    public float getUnlockFreezeTime() {
        return unlockFreezeTime;
    }

    public float getAllInnerFreezeTime() {
        return allInnerFreezeTime;
    }
}
