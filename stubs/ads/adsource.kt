// Stand-in for the ad sources of the maker's ads library (not served): a source keeps its ad configs by
// ad type; a config keeps its units. Nothing loads. Only the members that the app calls.
package adsource

import android.app.Application
import android.util.SparseArray
import adconfig.AdConfig
import adunit.AdUnit
import adunit.AdUnitGroup

abstract class AdSource {
    @JvmField val adConfigs = SparseArray<AdConfig>()

    open fun initialize(application: Application) {
    }

    open fun getAdConfig(type: Int): AdConfig? = adConfigs.get(type)

    /** The first unit of the config for the ad type, if there is one. */
    fun getAdUnit(type: Int): AdUnit? = (getAdConfig(type) as? AdUnitGroup)?.units?.valueAt(0)

    open fun getAdActivities(): ArrayList<Class<*>> = ArrayList()

    open fun release() {
    }
}
