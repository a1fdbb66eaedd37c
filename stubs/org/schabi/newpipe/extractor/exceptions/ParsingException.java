// Stand-in for NewPipeExtractor's org.schabi.newpipe.extractor.exceptions.ParsingException (not served).
package org.schabi.newpipe.extractor.exceptions;

public class ParsingException extends ExtractionException {

    public ParsingException(String message) {
        super(message);
    }

    public ParsingException(String message, Throwable cause) {
        super(message, cause);
    }
}
