package scrollbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The grid's fast-scroll bar container (BaseMediaFragment.getScrollBarLayout); no layout of the
 * first commit places one.
 */
class ScrollBarLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
