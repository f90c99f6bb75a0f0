// Stand-in for the ad configs of the maker's ads library (not served).
package adconfig

open class AdConfig
