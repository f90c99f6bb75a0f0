// Stand-in for an internal of the Google Mobile Ads SDK (not served), under the obfuscated name the app's
// code calls; only the members that the code calls.
package be

/** A message of the SDK with its builder. */
class f_2 {
    @JvmField val r = Builder()

    class Builder {
        @JvmField var C = false

        /** Makes the builder own its fields before a change. */
        fun b() {
        }
    }
}
