// Stand-in for NewPipeExtractor's org.schabi.newpipe.extractor.StreamingService (not served): a
// named service whose streams StreamInfo.getInfo resolves.
package org.schabi.newpipe.extractor;

public class StreamingService {

    private final int serviceId;
    private final String name;

    public StreamingService(int serviceId, String name) {
        this.serviceId = serviceId;
        this.name = name;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }
}
