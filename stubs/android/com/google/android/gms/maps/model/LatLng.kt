// Stand-in for play-services-maps' LatLng (not on the class path; see GoogleMap.kt): a point in
// degrees.
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
