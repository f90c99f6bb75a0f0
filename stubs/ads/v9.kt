// Stand-in for an internal of the Google Mobile Ads SDK (not served), under the obfuscated name the app's
// code calls; only the members that the code calls.
package v9

/** A task of the SDK that the consumer runs. */
interface a_2 {
    fun d()
}
