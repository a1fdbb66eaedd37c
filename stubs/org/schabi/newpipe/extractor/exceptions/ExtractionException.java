// Stand-in for NewPipeExtractor's org.schabi.newpipe.extractor.exceptions.ExtractionException (not served).
package org.schabi.newpipe.extractor.exceptions;

public class ExtractionException extends Exception {

    public ExtractionException(String message) {
        super(message);
    }

    public ExtractionException(String message, Throwable cause) {
        super(message, cause);
    }
}
