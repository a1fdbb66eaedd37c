/*
 * Lists the playable video streams of one YouTube video. The constructor turns the video id into a
 * watch URL; fetchStreams asks the NewPipe extractor for that page's stream info and converts each
 * stream with a recognised resolution into a StreamMetaData. Content that is not available is
 * rethrown to the caller, while any other failure is logged and yields whatever entries were
 * collected, possibly none.
 */
package free.music.offline.business.video;

import android.util.Log;

import free.music.offline.business.media.MediaFormat;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class VideoStreamFetcher
{
    private static final String TAG = "b";

    private String url;

    public VideoStreamFetcher(String youTubeId)
    {
        // The extractor gets its downloader here, before any getInfo call in fetchStreams.
        NewPipe.init(new NewPipeDownloader());
        setVideoId(youTubeId);
    }

    private void setVideoId(String youTubeId)
    {
        url = "https://www.youtube.com/watch?v=" + youTubeId;
    }

    public StreamMetaDataList fetchStreams() throws ContentNotAvailableException
    {
        StreamMetaDataList streamMetaDataList = new StreamMetaDataList();
        try
        {
            StreamInfo streamInfo = StreamInfo.getInfo(NewPipe.getService("YouTube"), url);

            // Errors the extractor collected are only printed; the streams it did return are still
            // used.
            for (Throwable throwable : streamInfo.errors)
            {
                System.err.println("----------------");
                throwable.printStackTrace();
            }

            for (VideoStream vs : streamInfo.video_streams)
            {
                VideoResolution res = VideoResolution.fromString(vs.resolution);
                // Streams whose resolution text matches no VideoResolution label are skipped
                // rather than added with a null resolution.
                if (res == null)
                {
                    continue;
                }

                streamMetaDataList.add(new StreamMetaData(vs.url, MediaFormat.fromFormatId(vs.getFormatId()), res));
            }
        }
        catch (ContentNotAvailableException e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            // Any other throwable is swallowed here, so the caller cannot tell a failure from a
            // video with no usable streams.
            Log.e(TAG, "An error has occurred while getting streams metadata.  URL=" + url, e);
        }

        return streamMetaDataList;
    }
}
