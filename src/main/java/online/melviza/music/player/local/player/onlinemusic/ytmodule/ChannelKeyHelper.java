/*
 * Builds a channel key by putting the fixed text "free" in front of the app suffix from
 * AuthorityConfig.
 */
package online.melviza.music.player.local.player.onlinemusic.ytmodule;

import online.melviza.music.player.local.player.data.AuthorityConfig;

public class ChannelKeyHelper {

    public static String getChannelKey() {
        return "free" + AuthorityConfig.getAppSuffix();
    }

}
