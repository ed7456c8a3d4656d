// Stand-in for play-services-maps' CameraUpdateFactory and CameraUpdate (not on the class path;
// see GoogleMap.kt). An update is a target and, when it sets one, a zoom. Fitting bounds centres
// them and keeps the zoom, since no view size is known to fit them in.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class CameraUpdate internal constructor(val target: LatLng, val zoom: Float?)

object CameraUpdateFactory {

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(bounds.center, null)
}
