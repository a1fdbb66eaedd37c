/*
 * Generic wrapper holding a status code and a serializable payload; only the payload is exposed.
 */
package online.melviza.music.player.local.player.net.model;

import java.io.Serializable;

public class BaseResponse<T extends Serializable> implements Serializable {

    private int code;

    private T data;

    public T getData() {
        return data;
    }

}
