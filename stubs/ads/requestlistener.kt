// Stand-in: the splash's listener for a failed consent update (Google's User Messaging Platform, not served).
package requestlistener

import android.util.Log

class RequestListener {
    fun onConsentInfoUpdateFailure(message: String) {
        Log.w("Consent", message)
    }
}
