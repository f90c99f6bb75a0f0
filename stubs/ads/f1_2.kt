// Stand-in: the splash's listener for an updated consent (Google's User Messaging Platform, not served).
package androidx.appcompat.widget

class f1_2 {
    fun onConsentInfoUpdateSuccess() {
    }
}
