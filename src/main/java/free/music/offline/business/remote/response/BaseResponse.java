/*
 * Serializable holder for a server reply's numeric code, message text and typed payload; the code
 * and payload have getters, the message has none.
 */
package free.music.offline.business.remote.response;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    protected int code;
    protected String message;
    protected T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }


}
