package shape;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * Turns a shape's path data (SVG path syntax, as in the cutout_shape_* arrays) into a Path.
 */
public final class ShapeParser {
    private ShapeParser() {
    }

    public static Path parse(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }
}
