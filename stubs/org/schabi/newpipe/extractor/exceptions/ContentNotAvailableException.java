// Stand-in for NewPipeExtractor's org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException
// (not served): the video does not exist or can't be watched.
package org.schabi.newpipe.extractor.exceptions;

public class ContentNotAvailableException extends ParsingException {

    public ContentNotAvailableException(String message) {
        super(message);
    }
}
