// Stand-in for an internal of the Google Mobile Ads SDK (not served), under the obfuscated name the app's
// code calls; only the members that the code calls.
package n9

import android.util.Log

/** The SDK's debug log. */
object b1_2 {
    @JvmStatic fun k(message: String) {
        Log.d("Ads", message)
    }
}
