package app.model;

import java.util.List;

/**
 * Blocks a source for some minutes after one of the error codes.
 */
public class BlockRule {
    public List<Integer> codes;
    /**
     * The length of the block, for any one of the codes above.
     */
    public int minutes;

    public List<Integer> getCodes() {
        return codes;
    }

    public int getMinutes() {
        return minutes;
    }
}
