package gallery.media.browse

/**
 * The grid fragment's own callback holder (BaseMediaFragment.mFragmentCallback); nothing in the first
 * commit reads it.
 */
class FragmentCallback(val fragment: BaseMediaFragment)
