package app.data;

import photo.eraser.cutout.cut.paste.photo.photoeditor.R;

/**
 * The ratio panel's tables: 24 canvas ratios (0 the default portrait 720 x 1280, 1 the custom size, 2 the screen's,
 * then fixed ratios), each with its title, icons and a size of that ratio; and the ID-photo sizes in pixels (at
 * 300 dpi), in the order of the backgroundIdRadio names.
 */
public final class RadioData {
    private RadioData() {
    }

    public static final float[] radioWidths = {720, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1080, 1350,
            1440, 1620, 1920, 2160, 2520, 3240, 1080, 2480, 3508, 1500, 2100, 1080};
    public static final float[] radioHeights = {1280, 1350, 1920, 1080, 1350, 1440, 1620, 1920, 2160, 2340, 2520,
            1080, 1080, 1080, 1080, 1080, 1080, 1080, 3240, 3508, 2480, 2100, 1500, 1800};

    public static final int[] radioNames = {R.string.radio_original, R.string.radio_custom, R.string.radio_screen,
            R.string.radio_1_1, R.string.radio_4_5, R.string.radio_3_4, R.string.radio_2_3, R.string.radio_9_16,
            R.string.radio_1_2, R.string.radio_9_19_5, R.string.radio_9_21, R.string.radio_5_4, R.string.radio_4_3,
            R.string.radio_3_2, R.string.radio_16_9, R.string.radio_2_1, R.string.radio_21_9, R.string.radio_3_1,
            R.string.radio_1_3, R.string.radio_a4, R.string.radio_a4_landscape, R.string.radio_5_7,
            R.string.radio_7_5, R.string.radio_3_5};

    public static final int[] radioIcons = fill(R.drawable.ic_radio_normal);
    public static final int[] radioSelectedIcons = fill(R.drawable.ic_radio_selected);

    public static final float[] idPhotoWidths = {295, 260, 390, 413, 413, 354, 600};
    public static final float[] idPhotoHeights = {413, 378, 567, 579, 531, 472, 600};

    private static int[] fill(int icon) {
        int[] icons = new int[radioWidths.length];
        java.util.Arrays.fill(icons, icon);
        return icons;
    }
}
