// Stand-in for NewPipeExtractor's org.schabi.newpipe.extractor.stream.Stream (not served): a media
// URL with its format id.
package org.schabi.newpipe.extractor.stream;

public abstract class Stream {

    /** Where the media can be fetched. */
    public String url;

    /** NewPipe MediaFormat id (0 MPEG-4, 1 3GPP, 2 WebM, 3 M4A, 4 WebM audio, 5 MP3, 6 Opus), -1 if unknown. */
    public int format = -1;

    protected Stream(String url, int format) {
        this.url = url;
        this.format = format;
    }

    public String getUrl() {
        return url;
    }

    public int getFormatId() {
        return format;
    }
}
