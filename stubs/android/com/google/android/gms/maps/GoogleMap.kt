// Stand-in for play-services-maps' GoogleMap, which is not on the class path (Google Play services
// draws the real map). Nothing is drawn: the map only keeps its state in plain properties, namely
// its markers, camera position, padding, UI settings, my-location flag and listeners. Moving the
// camera applies the update at once and then calls the camera move and idle listeners, as the
// real map does when a move ends.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap {

    private val shown = mutableListOf<Marker>()
    val markers: List<Marker>
        get() = shown

    val uiSettings = UiSettings()
    var isMyLocationEnabled = false

    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)
        private set

    /** Left, top, right and bottom, in pixels. */
    var padding = listOf(0, 0, 0, 0)
        private set

    var infoWindowClickListener: OnInfoWindowClickListener? = null
        private set
    var cameraMoveListener: OnCameraMoveListener? = null
        private set
    var cameraIdleListener: OnCameraIdleListener? = null
        private set

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(this, options.position, options.title, options.icon)
        shown.add(marker)
        return marker
    }

    internal fun remove(marker: Marker) {
        shown.remove(marker)
    }

    fun clear() {
        shown.clear()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition(update.target, update.zoom ?: cameraPosition.zoom)
        cameraMoveListener?.onCameraMove()
        cameraIdleListener?.onCameraIdle()
    }

    fun animateCamera(update: CameraUpdate) {
        moveCamera(update)
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding = listOf(left, top, right, bottom)
    }

    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) {
        infoWindowClickListener = listener
    }

    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) {
        cameraMoveListener = listener
    }

    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) {
        cameraIdleListener = listener
    }

    fun interface OnInfoWindowClickListener {
        fun onInfoWindowClick(marker: Marker)
    }

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }
}
