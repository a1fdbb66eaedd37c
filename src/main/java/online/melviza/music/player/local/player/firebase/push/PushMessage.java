/*
 * Base for push messages: holds the title, body, topic, in-app flag and a string map of extras
 * that subclasses read when they build their result streams. T is the type a subclass's stream
 * emits. addExtra stores a pair only when both key and value are non-empty, so a missing payload
 * field leaves no entry and later lookups of it return null.
 */
package online.melviza.music.player.local.player.firebase.push;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class PushMessage<T> implements Serializable {

    private String title;
    private String content;
    /**
     * Set by each subclass constructor to that subclass's own class.
     */
    private Class targetClass;
    private String topic;
    private boolean inApp;
    protected Map<String, String> map;

    public PushMessage(String title, String content, String topic, boolean inApp) {
        this.title = title;
        this.content = content;
        this.topic = topic;
        this.inApp = inApp;
        map = new HashMap<>();
    }

    public void addExtra(String key, String value) {
        if (map == null) map = new HashMap<>();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }

    public boolean isInApp() {
        return inApp;
    }
}
