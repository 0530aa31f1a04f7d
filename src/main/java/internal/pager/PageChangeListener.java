package internal.pager;

/**
 * Hears the feed's pages: one selected when the paging settles, one released when it leaves the
 * screen, and the paging coming to rest.
 */
public interface PageChangeListener {
    /**
     * isNext: the last scroll went toward later rows. position is the released row's.
     */
    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);

    void onPageIdle();
}
