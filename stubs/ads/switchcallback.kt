// Stand-in: the consent SDK's failure callback (Google's User Messaging Platform, not served); it hands a
// failed form load to the dismiss listener.
package app.callbacks

import app.consentapi.ConsentError
import app.consentapi.OnFormDismissedListener

class SwitchCallback(private val kind: Int, private val target: Any) {
    fun onFailure(error: ConsentError) {
        (target as OnFormDismissedListener).onConsentFormDismissed(error)
    }
}
