// Stand-in: the full-screen ad callback of the maker's ads library (not served).
package adcallback

interface FullScreenAdCallback {
    fun onAdClosed()
    fun onAdShowed()
}
