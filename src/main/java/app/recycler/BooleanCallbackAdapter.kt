package app.recycler

import app.dialog.DialogCallback
import app.functions.UnaryFunction

class BooleanCallbackAdapter(private val callback: UnaryFunction<Boolean, Unit>) : DialogCallback {
    /**
     * A plain confirmation is reported as true, like an explicit result.
     */
    override fun onConfirmed() {
        callback.apply(true)
    }

    override fun onResult(result: Boolean) {
        callback.apply(result)
    }
}
