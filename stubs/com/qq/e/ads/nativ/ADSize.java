/*
 * Stand-in for the GDT ad network SDK (com.qq.e), which can't be had here: written from the
 * calls that ad.gdt.GdtAdAdapter makes. It fills each request with a plain ad and fires its
 * callbacks in order: load, show, then click or close when the ad is clicked or closed.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
