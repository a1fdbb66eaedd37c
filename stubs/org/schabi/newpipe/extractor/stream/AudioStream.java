// Stand-in for NewPipeExtractor's org.schabi.newpipe.extractor.stream.AudioStream (not served).
package org.schabi.newpipe.extractor.stream;

public class AudioStream extends Stream {

    /** Average bitrate in kbit/s, -1 if unknown. */
    public int average_bitrate = -1;

    public AudioStream(String url, int format, int averageBitrate) {
        super(url, format);
        this.average_bitrate = averageBitrate;
    }

    public int getAverageBitrate() {
        return average_bitrate;
    }
}
