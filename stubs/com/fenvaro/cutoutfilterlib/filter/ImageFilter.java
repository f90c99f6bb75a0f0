// Stand-in for the maker's filter library (com.fenvaro.cutoutfilterlib, not served): a filter is
// built from a Builder (a name and its settings) and turns a bitmap into a new, filtered one.
// ImageFilterFx is the colour filters (a colour matrix at an intensity), ImageEdge the feathering
// of a cut-out's edge, FilterManager the table of filters the filter panel lists.
package com.fenvaro.cutoutfilterlib.filter;

import android.graphics.Bitmap;

public abstract class ImageFilter {

    /** Returns a new bitmap: the source with this filter applied; the source is left as it is. */
    public abstract Bitmap apply(Bitmap source);

    public abstract static class Builder {
        private final String name;

        Builder(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public abstract ImageFilter build();
    }
}
