// Stand-in: the splash's listener for an updated consent (Google's User Messaging Platform, not served).
package androidx.appcompat.widget

import app.consentapi.OnInfoUpdateSuccessListener

class f1_2 : OnInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
    }
}
