// Stand-in for NewPipeExtractor's org.schabi.newpipe.extractor.stream.VideoStream (not served).
package org.schabi.newpipe.extractor.stream;

public class VideoStream extends Stream {

    /** Resolution label such as "720p". */
    public String resolution;

    public VideoStream(String url, int format, String resolution) {
        super(url, format);
        this.resolution = resolution;
    }

    public String getResolution() {
        return resolution;
    }
}
