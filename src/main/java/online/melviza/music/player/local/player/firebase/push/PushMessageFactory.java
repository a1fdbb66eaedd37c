package online.melviza.music.player.local.player.firebase.push;

import android.os.Bundle;

import java.util.Map;

public class PushMessageFactory {

    public static PushMessage createFromBundle(String topic, String title, String body, Bundle data, boolean inApp) {
        PushMessage message = null;
        // Example: topic "playlist-news" gives "playlist"; a topic with no "-" gives null, which
        // matches no named branch and falls to the version check.
        String target = parseType(topic, null);

        // Builds the matching push message subclass from a topic and its data, here for a Bundle
        // and below for a string map. The kind comes from the topic prefix, and each subclass gets
        // the one data field it later reads. An unknown prefix falls back to a version message
        // when the data has a "versioncode" field; otherwise, and always for "video", null is
        // returned, so callers must check it.
        if ("sound".equals(target)) {
            message = new SoundMessage(title, body, topic, inApp);
            // Bundle.get returns Object; the cast throws ClassCastException if the stored value is
            // present but not a String.
            message.addExtra("videoid", data == null ? null : (String) data.get("videoid"));
        } else if ("playlist".equals(target)) {
            message = new PlaylistMessage(title, body, topic, inApp);
            message.addExtra("playlistid", data == null ? null : (String) data.get("playlistid"));
        } else if ("video".equals(target)) {
            message = null;
        } else if ("theme".equals(target)) {
            message = new ThemeMessage(title, body, topic, inApp);
            message.addExtra("themename", data == null ? null : (String) data.get("themename"));
        } else if ("rate".equals(target)) {
            message = new RateMessage(title, body, topic, inApp);
        } else if (data != null && data.get("versioncode") != null) {
            message = new VersionMessage(title, body, topic, inApp);
            message.addExtra("versioncode", data == null ? null : (String) data.get("versioncode"));
        }
        return message;
    }

    public static PushMessage createFromMap(String topic, String title, String body, Map<String, String> data, boolean inApp) {
        PushMessage message = null;
        String target = parseType(topic, null);

        if ("sound".equals(target)) {
            message = new SoundMessage(title, body, topic, inApp);
            message.addExtra("videoid", data == null ? null : data.get("videoid"));
        } else if ("playlist".equals(target)) {
            message = new PlaylistMessage(title, body, topic, inApp);
            message.addExtra("playlistid", data == null ? null : data.get("playlistid"));
        } else if ("video".equals(target)) {
            message = null;
        } else if ("theme".equals(target)) {
            message = new ThemeMessage(title, body, topic, inApp);
            message.addExtra("themename", data == null ? null : data.get("themename"));
        } else if ("rate".equals(target)) {
            message = new RateMessage(title, body, topic, inApp);
        } else if (data != null && data.get("versioncode") != null) {
            message = new VersionMessage(title, body, topic, inApp);
            message.addExtra("versioncode", data == null ? null : data.get("versioncode"));
        }
        return message;
    }

    /**
     * Returns the part of the topic before the first "-", or the given default
     * when the topic has no such separator.
     */
    public static String parseType(String topic, String prefix) {
        String result = prefix;
        if (topic != null) {
            // split drops trailing empty strings, so "sound-" yields one element and keeps the
            // default, "-x" gives an empty prefix, and "a-b-c" gives "a".
            String[] arr = topic.split("-");
            if (arr.length > 1) {
                result = arr[0].toString();
            }
        }
        return result;
    }

}
