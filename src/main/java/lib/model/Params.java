package lib.model;

/**
 * The video SDK's parameters from its server: adInterval is the number of rows between two ads
 * in the feed (0: no ads).
 */
public class Params {
    /**
     * For example, 4 means four rows, then an ad.
     */
    public int adInterval;

    public int getAdInterval() {
        return adInterval;
    }
}
