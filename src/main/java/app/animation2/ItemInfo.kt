/*
 * Opens a MediaDetailDialog for one media item from a fragment.
 */
package app.animation2

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.dialog.MediaDetailDialog
import model.MediaItem

/** The Info button: the item's details dialog. */
fun showItemInfo(fragment: Fragment, mediaItem: MediaItem) {
    val dialog = MediaDetailDialog()
    val args = Bundle()
    args.putParcelable("media_item", mediaItem)
    dialog.arguments = args
    // The child manager ties the dialog to the fragment, not the activity.
    dialog.show(fragment.childFragmentManager, "MediaDetailDialog")
}
