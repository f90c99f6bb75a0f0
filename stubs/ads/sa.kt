// Stand-in for an internal of the Google Mobile Ads SDK (not served), under the obfuscated name the app's
// code calls; only the members that the code calls.
package sa

/** The SDK's service locator and the value it supplies. */
class v9_2 {
    private val value = Holder()

    fun a(): Holder = value

    class Holder {
        fun m(): Any? = null
    }

    companion object {
        @JvmField val s = v9_2()
    }
}
