package result;

/**
 * What {@link ResultListener#onResult} reports: the kind of network the device is on now.
 */
public class ResultInfo {
    /**
     * Set once in the constructor; the value is not checked against any range here.
     */
    public final int networkType;

    public ResultInfo(int networkType) {
        this.networkType = networkType;
    }
}
