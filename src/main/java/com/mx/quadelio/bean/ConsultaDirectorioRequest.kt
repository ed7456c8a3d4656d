/*
 * Directory search request with the provider type and coordinates as strings. type and ico are
 * @Transient, so Gson leaves them out of the JSON and they exist only on the object.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaDirectorioRequest {
    @Transient
    var type = ""

    @Transient
    var ico = 0

    @SerializedName("tipoProveedor")
    var tipoProveedor: String? = null

    @SerializedName("latitud")
    var latitud: String? = null

    @SerializedName("longitud")
    var longitud: String? = null
}
