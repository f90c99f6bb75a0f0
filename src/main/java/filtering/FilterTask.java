package filtering;

import android.graphics.Bitmap;

import com.fenvaro.cutoutfilterlib.filter.ImageFilter;

import edge.ImageRequest;
import element.BaseElement;
import pair.ClassArgPair;

/**
 * Filters a request's picture for an element: the filter (an edge, say) over the picture after the colour filter
 * chosen last, if any.
 */
public class FilterTask {
    public final ImageRequest request;
    public final Object filterCache;
    public final ClassArgPair lastFilter;
    public ClassArgPair filter;
    public BaseElement element;

    public FilterTask(ImageRequest request, Object filterCache, ClassArgPair lastFilter) {
        this.request = request;
        this.filterCache = filterCache;
        this.lastFilter = lastFilter;
    }

    public Bitmap run() {
        Bitmap bitmap = request.bitmap;
        if (bitmap == null) {
            return null;
        }
        if (lastFilter != null && lastFilter != filter && lastFilter.args instanceof ImageFilter) {
            bitmap = ((ImageFilter) lastFilter.args).apply(bitmap);
        }
        if (filter != null && filter.args instanceof ImageFilter) {
            bitmap = ((ImageFilter) filter.args).apply(bitmap);
        }
        return bitmap;
    }
}
