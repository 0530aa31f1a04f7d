/*
 * Throws NullPointerException, IllegalArgumentException or IllegalStateException carrying the
 * given text when a check fails, and otherwise returns quietly.
 */
package util;

/**
 * Argument and state checks that throw at the caller's first wrong input.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name);
        }
        // Returning the reference lets the check sit inline in an assignment or a call.
        return reference;
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
