/*
 * Builds a confirm/cancel dialog whose layout is inflated with a dark or light style chosen from
 * ThemeManager. The title and body stay hidden until setTitle or setContentText gives them text.
 * Confirmation goes to an optional DialogCallback. Subclasses swap the layout through
 * getLayoutResId and change the confirm behaviour through onConfirm.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import app.cutout.children.ClickListenerAdapter
import app.listener.DialogCallback
import theme.ThemeManager
import photo.eraser.cutout.cut.paste.photo.photoeditor.R

open class ConfirmDialog(context: Context, itemCount: Int) : BaseDialog(context, itemCount) {

    /**
     * This is called from init while ConfirmDialog is still being constructed, so overrides must
     * not read the subclass's own fields.
     */
    open fun getLayoutResId(): Int {
        return R.layout.dialog_control
    }

    lateinit var contentView: TextView
    lateinit var confirmView: TextView
    var callback: DialogCallback? = null
    lateinit var titleView: TextView

    init {
        val resId = if (ThemeManager.getInstance(context).isDarkTheme()) {
            R.style.CGallery_Dialog_Control_Dark
        } else {
            R.style.CGallery_Dialog_Control_Light
        }

        val themedContext = ContextThemeWrapper(context, resId)

        // Cloning the inflater into the themed context makes the inflated views take the chosen
        // dialog style.
        val cloneInflater = layoutInflater.cloneInContext(themedContext)
        val view = cloneInflater.inflate(getLayoutResId(), null)

        titleView = view.findViewById(R.id.title)
        contentView = view.findViewById(R.id.content)
        confirmView = view.findViewById(R.id.confirm)

        // Both text views start hidden and only appear once text is set for them.
        titleView.visibility = View.GONE
        contentView.visibility = View.GONE

        setContentView(view)

        view.findViewById<View>(R.id.cancel).setOnClickListener(ClickListenerAdapter(2,this))
        confirmView.setOnClickListener(ConfirmClickListener(this))
    }

    final override fun setTitle(titleId: Int) {
        titleView.setText(titleId)
        if (titleView.getVisibility() != View.VISIBLE) {
            titleView.setVisibility(View.VISIBLE)
        }
    }

    fun setContentText(contentId: Int) {
        contentView.setText(contentId)
        if (contentView.getVisibility() != View.VISIBLE) {
            contentView.setVisibility(View.VISIBLE)
        }
    }

    open fun onConfirm() {
        // If no callback is set, confirming does nothing here.
        if (callback != null) {
            callback!!.onConfirm()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
