package online.melviza.music.player.local.player.net.model;

import com.google.b.a.c_2;

import java.io.Serializable;

/**
 * Single integer result; 0 when it was never set.
 */
public class ResultCodeModel implements Serializable {
    @c_2(a = "result")
    private int result;


    public int getResult() {
        return result;
    }
}
