// Stand-in for the private com.newborntown.player library (not served): the video player for files
// on the device; plain file paths are opened by this process and handed over as a file descriptor. A
// bare YouTube video id (the short-video list plays by id) is resolved to its stream first.
package com.newborntown.player.local;

import android.content.Context;
import android.media.MediaPlayer;

import com.newborntown.player.VideoPlayer;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.StreamInfo;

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
        } else if (!path.contains("/") && !path.contains(":")) {
            super.openDataSource(player, youTubeStream(path));
        } else {
            super.openDataSource(player, path);
        }
    }

    /** The address of the first video stream of a YouTube video, as the extractor lists them. */
    private static String youTubeStream(String videoId) throws IOException {
        try {
            StreamInfo info = StreamInfo.getInfo(NewPipe.getService("YouTube"), "https://www.youtube.com/watch?v=" + videoId);
            if (info.video_streams.isEmpty()) {
                throw new IOException("no video stream for " + videoId);
            }
            return info.video_streams.get(0).url;
        } catch (ExtractionException e) {
            throw new IOException(e);
        }
    }
}
