// Stand-in for the consent form pieces of Google's User Messaging Platform (not served), under the names
// the app's code uses. No form exists, so loading one fails.
package app.adsdk

import android.app.Activity
import app.consentapi.ConsentError
import app.consentapi.OnFormDismissedListener
import app.consentsdk.CachedProvider
import app.consentsdk.FormConfig
import app.consentsdk.FormDependencies
import app.consentsdk.FormPresenter
import app.callbacks.SwitchCallback

class ShowFormCallback(private val activity: Activity, private val listener: OnFormDismissedListener)

class FormGraph(dependencies: FormDependencies?, form: FormConfig) {
    @JvmField val presenterProvider = CachedProvider<FormPresenter>(object : FormPresenter {
        override fun load(onLoaded: ShowFormCallback, onFailed: SwitchCallback) {
            onFailed.onFailure(ConsentError("No available form can be built."))
        }
    })
}
