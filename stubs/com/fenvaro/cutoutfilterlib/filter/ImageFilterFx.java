// Stand-in for the maker's filter library (com.fenvaro.cutoutfilterlib, not served): a named colour
// filter, a colour matrix over red, green and blue applied at an intensity; alpha is kept.
package com.fenvaro.cutoutfilterlib.filter;

import android.graphics.Bitmap;

public class ImageFilterFx extends ImageFilter {
    /** Rows for red, green and blue, each {r, g, b, offset} on 0..255 channels. */
    private final float[] matrix;

    ImageFilterFx(float[] matrix, float intensity) {
        // The intensity mixes the identity (0) with the full matrix (1).
        this.matrix = new float[12];
        for (int i = 0; i < 12; i++) {
            float identity = i % 4 == i / 4 ? 1f : 0f;
            this.matrix[i] = identity + intensity * (matrix[i] - identity);
        }
    }

    @Override
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] m = matrix;
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int r = (pixel >> 16) & 0xFF;
            int g = (pixel >> 8) & 0xFF;
            int b = pixel & 0xFF;
            int red = channel(m[0] * r + m[1] * g + m[2] * b + m[3]);
            int green = channel(m[4] * r + m[5] * g + m[6] * b + m[7]);
            int blue = channel(m[8] * r + m[9] * g + m[10] * b + m[11]);
            pixels[i] = (pixel & 0xFF000000) | (red << 16) | (green << 8) | blue;
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int channel(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    public static class Builder extends ImageFilter.Builder {
        private final float[] matrix;
        /** 0 leaves the colours as they are, 1 applies the filter fully. */
        public float intensity = 1f;

        Builder(String name, float[] matrix) {
            super(name);
            this.matrix = matrix;
        }

        @Override
        public ImageFilterFx build() {
            return new ImageFilterFx(matrix, intensity);
        }
    }
}
