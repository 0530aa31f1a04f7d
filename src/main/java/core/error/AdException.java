package core.error;

/**
 * A request that can't be served, with the code that the caller's listener receives.
 */
public class AdException extends Exception {
    /**
     * The code is reported to the caller's listener. The message stays the exception's own text.
     */
    private final int code;

    public AdException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
