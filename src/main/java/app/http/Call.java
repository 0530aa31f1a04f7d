package app.http;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One request handed to {@link HttpClient}. Cancelling raises the request's own flag, so the
 * request stops at its next stage.
 */
public class Call {
    /**
     * This is the flag the running request holds, so a cancel from any thread reaches its worker.
     */
    public final AtomicBoolean cancelled;

    public Call(AtomicBoolean cancelled) {
        this.cancelled = cancelled;
    }

    public void cancel() {
        cancelled.set(true);
    }

    public boolean isCanceled() {
        return cancelled.get();
    }
}
