// Stand-in for play-services-maps' MarkerOptions (not on the class path; see GoogleMap.kt): the
// position, title and icon of a marker to add.
package com.google.android.gms.maps.model

class MarkerOptions {

    lateinit var position: LatLng
        private set
    var title: String? = null
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(latLng: LatLng) = apply { position = latLng }

    fun title(title: String?) = apply { this.title = title }

    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
}
