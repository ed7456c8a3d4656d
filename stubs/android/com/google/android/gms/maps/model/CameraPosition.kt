// Stand-in for play-services-maps' CameraPosition (not on the class path; see GoogleMap.kt): the
// camera's target and zoom.
package com.google.android.gms.maps.model

data class CameraPosition(val target: LatLng, val zoom: Float)
