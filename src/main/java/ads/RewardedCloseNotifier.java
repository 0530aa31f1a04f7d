package ads;

// Posted to the UI thread on rewarded video close.
public class RewardedCloseNotifier implements Runnable {
    public final RewardedAdListener outer;

    public RewardedCloseNotifier(RewardedAdListener listener) {
        this.outer = listener;
    }

    @Override
    public void run() {
        // Marks the close handled so the server callback does not send a second close.
        this.outer.callback.onAdClose(this.outer.placementId);
        RewardedAdListener.setCloseHandled(this.outer, true);
    }
}
