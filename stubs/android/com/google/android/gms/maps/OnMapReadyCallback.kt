// Stand-in for play-services-maps' OnMapReadyCallback (not on the class path; see
// SupportMapFragment.kt). The map parameter is nullable, as the app's override declares it.
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap?)
}
