// Stand-in for the private com.newborntown.player library (not served): the video player for files
// on the device; plain file paths are opened by this process and handed over as a file descriptor.
package com.newborntown.player.local;

import android.content.Context;
import android.media.MediaPlayer;

import com.newborntown.player.VideoPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LocalPlayer extends VideoPlayer {

    public LocalPlayer(Context context) {
        super(context);
    }

    /**
     * An existing local file is read through a descriptor, so files private to the app play too.
     * URIs and URLs go the base player's way.
     */
    @Override
    protected void openDataSource(MediaPlayer player, String path) throws IOException {
        File file = new File(path);
        if (path.startsWith("/") && file.isFile()) {
            FileInputStream in = new FileInputStream(file);
            try {
                player.setDataSource(in.getFD());
            } finally {
                in.close();
            }
        } else {
            super.openDataSource(player, path);
        }
    }
}
