package geo

import android.content.Context
import android.location.Address
import android.location.Geocoder

/**
 * Reverse geocoding through the platform Geocoder: the first address at a position, or null when
 * there is none or no geocoder service.
 */
object AddressResolver {
    @JvmStatic
    fun getAddress(context: Context, latitude: Double, longitude: Double): Address? {
        if (!Geocoder.isPresent()) {
            return null
        }
        return try {
            @Suppress("DEPRECATION")
            Geocoder(context).getFromLocation(latitude, longitude, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }
}
