package util;

/**
 * Marks the SDK as started once the first request has found its config ready.
 */
public final class SdkStarter {
    /**
     * Volatile, so a start on one thread is seen by reads on the others.
     */
    public static volatile boolean started;

    private SdkStarter() {
    }

    public static void start() {
        started = true;
    }
}
