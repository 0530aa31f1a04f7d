package util;

/**
 * The code's hidden strings pass through here. They stay as they are: nothing is decoded.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value) {
        // Returns the same instance; a null value comes back null.
        return value;
    }
}
