/*
 * Base for image decoders that measure first and decode second, holding the source and target
 * sizes for subclasses to fill and compare.
 */
package com.selnelor.dlna.util.imagedecode;

import android.graphics.Bitmap;

/**
 * An image decode in two steps: prepare() measures the image, decode() builds the bitmap for the
 * target size.
 */
public abstract class DecodeMethod {

    protected int width;

    protected int height;

    protected int targetWidth;

    protected int targetHeight;

    public abstract void prepare() throws DecodeException;

    public abstract Bitmap decode() throws DecodeException;

    public abstract void interrupt();

    /**
     * Returns the largest power of two not above value, 1 for 1 or less: the sample sizes
     * BitmapFactory honours.
     */
    protected int getSquareFloor(int value) {
        int square = 1;
        // Doubling while square is at most value/2 stops at the largest power of two not above
        // value. For 100 it goes 1, 2, 4, 8, 16, 32, 64 and stops, since 64 > 50. For 0 or a
        // negative value the loop never runs and the result is 1.
        while (square <= value / 2) {
            square *= 2;
        }
        return square;
    }
}
