/*
 * Keeps the search dialog's buttons in step with its text. Non-empty text shows the clear button
 * and enables confirm, empty text hides the clear button and disables confirm, and a null sequence
 * changes nothing.
 */
package app.dialog

import android.view.View
import app.listener.TextWatcherAdapter

class SearchTextWatcher(private val dialog: SearchDialog) : TextWatcherAdapter() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null) {
            if (s.isNotEmpty()) {
                dialog.clearButton.visibility = View.VISIBLE
                dialog.confirmButton.isEnabled = true
            } else {
                dialog.clearButton.visibility = View.GONE
                dialog.confirmButton.isEnabled = false
            }
        }
    }
}
