// Stand-in for an internal of the Google Mobile Ads SDK (not served), under the obfuscated name the app's
// code calls; only the members that the code calls.
package va

/** A supplier of the SDK. */
interface w1_2 {
    fun a_6(): Any?
}

object y1_2 {
    @JvmField val a = Any()
}
