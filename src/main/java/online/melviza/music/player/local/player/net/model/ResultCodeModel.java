/*
 * Gson model holding a single integer read from the result key; it is 0 when the key is absent.
 */
package online.melviza.music.player.local.player.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultCodeModel implements Serializable {
    @SerializedName("result")
    private int result;


    public int getResult() {
        return result;
    }
}
