// Stand-in for the Google Mobile Ads SDK's future callback and error reporter (not served), under the names the
// app's code uses; a reported error is logged.
package adscore

interface ResultCallback {
    fun onSuccess(result: Any?)
    fun onFailure(e: Throwable)
}
