// Stand-in: the splash's listener for a failed consent update (Google's User Messaging Platform, not served).
package requestlistener

import app.consentapi.ConsentError
import app.consentapi.OnInfoUpdateFailureListener

class RequestListener : OnInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: ConsentError) {
    }
}
