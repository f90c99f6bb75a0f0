/*
 * Adapts a dialog callback to a one-argument function: a plain confirm passes true, and a delete
 * confirm forwards its result.
 */
package app.recycler

import app.listener.DialogCallback
import app.functions.UnaryFunction

class BooleanCallbackAdapter(private val callback: UnaryFunction<Boolean, Unit>) : DialogCallback {
    override fun onConfirm() {
        callback.apply(true)
    }

    override fun onDeleteConfirm(result: Boolean) {
        callback.apply(result)
    }
}
