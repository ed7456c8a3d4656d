package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

/**
 * Providers found near the location given in ConsultaDirectorioRequest.
 */
class ConsultaDirectorioResponse: BaseResponseBean() {
    @SerializedName("datos")
    var datos: ArrayList<ItemDirectorio>? = null

    /**
     * lat and lng come as text, e.g. "19.43" and "-99.13".
     */
    class ItemDirectorio {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("lat")
        var lat: String? = null

        @SerializedName("lng")
        var lng: String? = null
    }
}
