/*
 * Reply to a claim location query. datos carries the location text, adjuster, phone number, claim
 * number, and canceled and arrived flags.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaUbicacionSinResponse: BaseResponseBean() {
    @SerializedName("datos")
    var datos: ItemConsultaUbicacion? = null

    class ItemConsultaUbicacion {
        @SerializedName("location")
        var location: String? = null
        @SerializedName("time")
        var time: Long = 1000
        @SerializedName("canceled")
        var canceled = false
        @SerializedName("phoneNumber")
        var phoneNumber: String? = null
        @SerializedName("adjuster")
        var adjuster: String? = null
        @SerializedName("arrived")
        var arrived = false
        @SerializedName("claimNumber")
        var claimNumber: String? = null
    }
}
