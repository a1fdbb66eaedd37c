package free.music.offline.business.media;

/**
 * Container format of a media stream. The ids are the format ids that the stream extractor gives
 * its streams.
 */
public enum MediaFormat {
    MPEG_4(0), v3GPP(1), WEBM(2), M4A(3), WEBMA(4), MP3(5), OPUS(6);

    public final int id;

    MediaFormat(int id) {
        this.id = id;
    }

    /**
     * The format with this extractor id, or null for an unknown id (such as -1).
     */
    public static MediaFormat fromFormatId(int id) {
        for (MediaFormat format : values()) {
            if (format.id == id) {
                return format;
            }
        }
        return null;
    }
}
