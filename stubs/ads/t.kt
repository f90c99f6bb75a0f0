// Stand-in for an internal of the Google Mobile Ads SDK (not served), under the obfuscated name the app's
// code calls; only the members that the code calls.
package t

/** Numbers of the output prefix types of the SDK's Tink copy. */
object g_2 {
    @JvmStatic fun b(outputPrefix: Any): Int = outputPrefix as Int
}
