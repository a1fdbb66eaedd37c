package free.music.offline.business.video;

import org.schabi.newpipe.extractor.Downloader;

/**
 * The downloader handed to NewPipe.init before streams are extracted. The extractor does its own
 * requests, so nothing more is asked of it.
 */
public class NewPipeDownloader implements Downloader {
}
