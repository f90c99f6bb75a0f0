// Stand-in for an internal of the Google Mobile Ads SDK (not served), under the obfuscated name the app's
// code calls; only the members that the code calls.
package ia

import java.io.Closeable
import java.io.IOException

/** Closes quietly. */
object e_2 {
    @JvmStatic fun a(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }
}
