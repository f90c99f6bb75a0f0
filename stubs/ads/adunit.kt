// Stand-in for the ad units of the maker's ads library (not served). Only the members that the app calls.
package adunit

import android.util.SparseArray
import adconfig.AdConfig

open class AdUnit

/** A unit that keeps a loaded ad; none ever loads here. */
open class CachedAdUnit : AdUnit() {
    open fun isLoaded(): Boolean = false
}

/** A config made of units, by their ids. */
open class AdUnitGroup : AdConfig() {
    @JvmField val units = SparseArray<AdUnit>()
}
