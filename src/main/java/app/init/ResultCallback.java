package app.init;

/**
 * Receives a single integer status when an operation completes.
 */
public interface ResultCallback {

    /**
     * 回调结果
     *
     * @param status 状态码
     */
    void onResult(int status);

}
