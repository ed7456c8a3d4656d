// Stand-in for play-services-maps' UiSettings (not on the class path; see GoogleMap.kt): plain
// flags with the real defaults, read by nothing since no map is drawn.
package com.google.android.gms.maps

class UiSettings {
    var isMapToolbarEnabled = true
    var isZoomControlsEnabled = true
}
