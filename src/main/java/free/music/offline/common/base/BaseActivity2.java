package free.music.offline.common.base;

/**
 * Unchecked base of the business errors: thrown inside rx chains, it reaches the subscriber's
 * onError, where callers tell it apart with instanceof.
 */
public class BaseActivity2 extends RuntimeException {
}
