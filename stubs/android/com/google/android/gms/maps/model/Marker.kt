// Stand-in for play-services-maps' Marker (not on the class path; see GoogleMap.kt): a marker kept
// in its GoogleMap's markers list until remove() or the map's clear().
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

class Marker internal constructor(
    private val map: GoogleMap,
    var position: LatLng,
    val title: String?,
    val icon: BitmapDescriptor?
) {
    fun remove() {
        map.remove(this)
    }
}
