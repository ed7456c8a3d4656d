// Stand-in for play-services-maps' BitmapDescriptorFactory and BitmapDescriptor (not on the class
// path; see GoogleMap.kt). A descriptor only records what the icon is: a drawable resource id or
// the hue of the default marker.
package com.google.android.gms.maps.model

class BitmapDescriptor internal constructor(val resourceId: Int?, val hue: Float?)

object BitmapDescriptorFactory {

    const val HUE_RED = 0.0f

    @JvmStatic
    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId, null)

    @JvmStatic
    fun defaultMarker(hue: Float) = BitmapDescriptor(null, hue)
}
