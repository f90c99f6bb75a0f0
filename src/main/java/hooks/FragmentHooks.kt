package hooks

import androidx.fragment.app.Fragment
import app.eventbus.EventBusUtils

/**
 * What a gallery fragment does as it starts: it (re)joins the EventBus, which the picker leaves in
 * single-pick mode.
 */
object FragmentHooks {
    @JvmStatic
    fun onFragmentStart(fragment: Fragment) {
        EventBusUtils.register(fragment)
    }
}
