// Stand-in for the private com.newborntown.player library (not served): the video player for
// streamed URLs, with an "active" mark its owner sets while it is the player in use.
package com.newborntown.player.online;

import android.content.Context;

import com.newborntown.player.VideoPlayer;

public class OnlinePlayer extends VideoPlayer {

    private boolean active;

    public OnlinePlayer(Context context) {
        super(context);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
