package popup

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.animation2.printMedia
import app.animation2.setAsWallpaper
import app.dialog.RenameDialog
import app.detail.BaseDetailFragment
import app.gallery.ui.CameraDetailFragment
import app.recycler.RenameDialogValidator
import detail.DetailFragment
import kotlin.jvm.internal.Ref
import photo.eraser.cutout.cut.paste.photo.photoeditor.R
import java.io.File

/**
 * The viewer's More menu: rename (a name dialog checked by RenameDialogValidator, the file's
 * extension and folder kept), set as wallpaper, print; all on the item shown. The cut-out viewer's
 * menu for the app's cache (menu_cutout_app_cache_detail_more) has no rename.
 */
class MenuDismissListener(private val fragment: BaseDetailFragment) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        val item = fragment.currentItem ?: return false
        when (menuItem.itemId) {
            R.id.menu_rename -> {
                val path = item.path ?: return true
                val file = File(path)
                val extension = Ref.ObjectRef<String>()
                extension.element = file.extension.ifEmpty { null }
                val folder = Ref.ObjectRef<String>()
                folder.element = file.parent
                val onRename = when (fragment) {
                    is CameraDetailFragment -> CameraDetailFragment.RenameCallback(fragment, item)
                    is DetailFragment -> DetailFragment.RenameHandler(fragment, item)
                    else -> return true
                }
                val context = fragment.requireContext()
                RenameDialog(context, file.nameWithoutExtension,
                    RenameDialogValidator(extension, folder, onRename, context)).show()
            }
            R.id.menu_set_as -> fragment.setAsWallpaper(item)
            R.id.menu_print -> printMedia(fragment.requireActivity(), item)
            else -> return false
        }
        return true
    }
}
