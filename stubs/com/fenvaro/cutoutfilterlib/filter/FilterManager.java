// Stand-in for the maker's filter library (com.fenvaro.cutoutfilterlib, not served): the table of
// filters the filter panel lists, in groups. `filters` holds one ImageFilterFx.Builder per entry of
// filterIds, in the same order (entry n is filters.get(n - 1)), then the ImageEdge builder that the
// edge panel looks up by its name.
package com.fenvaro.cutoutfilterlib.filter;

import android.content.Context;

import java.util.ArrayList;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

public class FilterManager {
    public static final String[] groupNames = {"Vivid", "Warm", "Cool", "Mono"};
    public static final int[] groupNameIds = {R.string.filter_group_vivid, R.string.filter_group_warm, R.string.filter_group_cool, R.string.filter_group_mono};
    public static final int[] groupIconIds = {R.drawable.ic_filter_group_vivid, R.drawable.ic_filter_group_warm, R.drawable.ic_filter_group_cool, R.drawable.ic_filter_group_mono};
    public static final int[] groupColors = {R.color.filter_group_vivid, R.color.filter_group_warm, R.color.filter_group_cool, R.color.filter_group_mono};
    public static final String[][] filterNames = {
            {"Vivid", "Bright", "Punch"},
            {"Warm", "Sunset", "Vintage"},
            {"Cool", "Ocean", "Frost"},
            {"Mono", "Noir", "Sepia"}};
    public static final int[][] filterIds = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {10, 11, 12}};

    /** Colour matrices in filterIds order: rows for red, green, blue, each {r, g, b, offset}. */
    private static final float[][] MATRICES = {
            // saturation 1.5
            {1.3935f, -0.3575f, -0.036f, 0, -0.1065f, 1.1425f, -0.036f, 0, -0.1065f, -0.3575f, 1.464f, 0},
            {1.1f, 0, 0, 20, 0, 1.1f, 0, 20, 0, 0, 1.1f, 20},
            // contrast 1.3 about mid grey
            {1.3f, 0, 0, -38.4f, 0, 1.3f, 0, -38.4f, 0, 0, 1.3f, -38.4f},
            {1.1f, 0, 0, 10, 0, 1f, 0, 5, 0, 0, 0.85f, 0},
            {1.2f, 0, 0, 15, 0, 0.95f, 0, 5, 0, 0, 0.75f, 0},
            {0.6f, 0.35f, 0.1f, 20, 0.25f, 0.65f, 0.1f, 15, 0.2f, 0.25f, 0.45f, 20},
            {0.85f, 0, 0, 0, 0, 1f, 0, 5, 0, 0, 1.15f, 15},
            {0.7f, 0, 0, 0, 0, 0.95f, 0, 10, 0, 0, 1.2f, 25},
            // saturation 0.6, bluer
            {0.6852f, 0.286f, 0.0288f, 0, 0.0852f, 0.886f, 0.0288f, 5, 0.0852f, 0.286f, 0.6288f, 25},
            {0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0},
            // grey at contrast 1.4
            {0.4186f, 0.8218f, 0.1596f, -51.2f, 0.4186f, 0.8218f, 0.1596f, -51.2f, 0.4186f, 0.8218f, 0.1596f, -51.2f},
            {0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0}};

    public static final ArrayList<ImageFilter.Builder> filters = new ArrayList<>();

    static {
        for (int group = 0; group < filterIds.length; group++) {
            for (int i = 0; i < filterIds[group].length; i++) {
                filters.add(new ImageFilterFx.Builder(filterNames[group][i], MATRICES[filterIds[group][i] - 1]));
            }
        }
        filters.add(new ImageEdge.Builder());
    }

    /** The tables are static and need nothing from the context. */
    public FilterManager(Context context) {
    }
}
