/*
 * Sends a tap on the detail bottom bar to the bar's callback, choosing the callback method by the
 * tapped view's id, so one listener can serve every button.
 */
package control

import android.view.View
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

/** The bottom bar's buttons (action 0) passed on to the bar's ActionListener. */
class BottomControlClickListener(private val bar: DetailBottomControlBar, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // The callback is read at tap time, so one set after the listener was attached still gets
        // taps; with none, or an unlisted id, the tap is dropped.
        val callback = bar.mCallback ?: return
        when (view.id) {
            R.id.bottom_control_share -> callback.onShareClick()
            R.id.bottom_control_edit -> callback.onEditClick()
            R.id.bottom_control_delete -> callback.onDeleteClick()
            R.id.bottom_control_info -> callback.onInfoClick()
            R.id.bottom_control_more -> callback.onMoreClick(view)
        }
    }
}
