package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

/**
 * Reply of the places text search. status is "OK", "ZERO_RESULTS" or an error code, and
 * error_message says why on errors.
 */
class PlacesResponseBean {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("error_message")
    var errorMessage: String? = null

    @SerializedName("results")
    var results: ArrayList<Result>? = null

    class Result {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("geometry")
        var geometry: Geometry? = null
    }

    class Geometry {
        @SerializedName("location")
        var location: Location? = null
    }

    class Location {
        @SerializedName("lat")
        var lat: Double = 0.0

        @SerializedName("lng")
        var lng: Double = 0.0
    }
}
