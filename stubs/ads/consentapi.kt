// Stand-in for the listener types of Google's User Messaging Platform (not served), under the names the
// app's code uses.
package app.consentapi

class ConsentError(@JvmField val message: String)

interface OnInfoUpdateSuccessListener {
    fun onConsentInfoUpdateSuccess()
}

interface OnInfoUpdateFailureListener {
    fun onConsentInfoUpdateFailure(error: ConsentError)
}

interface OnFormDismissedListener {
    fun onConsentFormDismissed(error: ConsentError?)
}
