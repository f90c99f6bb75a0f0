// Stand-in for the maker's filter library (com.fenvaro.cutoutfilterlib, not served): feathers a
// cut-out's edge. The alpha channel is box-blurred over a radius of `value` pixels and the subject
// fades inwards from its outline over that width; nothing grows outside the outline.
package com.fenvaro.cutoutfilterlib.filter;

import android.graphics.Bitmap;

public class ImageEdge extends ImageFilter {
    private final int radius;

    ImageEdge(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius > 0) {
            int[] alpha = new int[pixels.length];
            for (int i = 0; i < pixels.length; i++) {
                alpha[i] = pixels[i] >>> 24;
            }
            int[] rows = new int[pixels.length];
            int[] blurred = new int[pixels.length];
            for (int y = 0; y < height; y++) {
                blurLine(alpha, rows, y * width, 1, width);
            }
            for (int x = 0; x < width; x++) {
                blurLine(rows, blurred, x, width, height);
            }
            for (int i = 0; i < pixels.length; i++) {
                // The blurred alpha is about half on the outline and full `radius` pixels inside
                // it; stretched to 0..255 from there, it fades the subject in across that band.
                int fade = Math.max(0, 2 * blurred[i] - 255);
                int a = alpha[i] * fade / 255;
                pixels[i] = (a << 24) | (pixels[i] & 0xFFFFFF);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Mean over a window of 2 * radius + 1 along one row or column; beyond the ends is transparent. */
    private void blurLine(int[] src, int[] dst, int start, int step, int count) {
        int window = 2 * radius + 1;
        int sum = 0;
        for (int i = -radius; i <= radius; i++) {
            sum += sample(src, start, step, i, count);
        }
        for (int i = 0; i < count; i++) {
            dst[start + i * step] = sum / window;
            sum += sample(src, start, step, i + radius + 1, count) - sample(src, start, step, i - radius, count);
        }
    }

    private static int sample(int[] src, int start, int step, int i, int count) {
        return i < 0 || i >= count ? 0 : src[start + i * step];
    }

    public static class Builder extends ImageFilter.Builder {
        /** The feather width in pixels; 0 leaves the edge as it is. */
        public int value;

        Builder() {
            super("ImageEdge");
        }

        @Override
        public ImageEdge build() {
            return new ImageEdge(value);
        }
    }
}
