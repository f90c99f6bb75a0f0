// Stand-in for the Google Mobile Ads SDK's runtime and its error reporter (not served); a reported error is logged.
package ads

import android.util.Log

class ErrorReporter {
    fun report(tag: String, e: Throwable) {
        Log.e(tag, "reported", e)
    }
}

class AdsRuntime private constructor() {
    @JvmField val errorReporter = ErrorReporter()

    companion object {
        @JvmField val instance = AdsRuntime()
    }
}
