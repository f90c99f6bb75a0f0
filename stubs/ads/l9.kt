// Stand-in for an internal of the Google Mobile Ads SDK (not served), under the obfuscated name the app's
// code calls; only the members that the code calls.
package l9

/** The SDK's flag registry: every flag answers its default value. */
class r_2 {
    @JvmField val c = Flags()

    class Flags {
        fun a(flag: Any): Any = (flag as ma.Flag).defaultValue
    }

    companion object {
        @JvmField val d = r_2()
    }
}
