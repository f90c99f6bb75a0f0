package app.gallery.ui

import android.view.View
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

/** The toolbar's gift button, shown once there are promoted apps to offer. */
object GiftViewHelper {
    @JvmStatic
    fun setup(view: GiftSwitchView) {
        view.visibility = View.VISIBLE
    }
}
