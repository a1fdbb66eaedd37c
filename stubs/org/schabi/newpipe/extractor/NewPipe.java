// Stand-in for NewPipeExtractor's org.schabi.newpipe.extractor.NewPipe (not served): the entry point
// that is initialised with a Downloader and looks services up by name.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public final class NewPipe {

    private static final StreamingService[] SERVICES = {
            new StreamingService(0, "YouTube")
    };

    private static Downloader downloader;

    private NewPipe() {
    }

    public static void init(Downloader d) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }

    public static StreamingService getService(String serviceName) throws ExtractionException {
        for (StreamingService service : SERVICES) {
            if (service.getName().equals(serviceName)) {
                return service;
            }
        }
        throw new ExtractionException("There's no service with the name = \"" + serviceName + "\"");
    }
}
