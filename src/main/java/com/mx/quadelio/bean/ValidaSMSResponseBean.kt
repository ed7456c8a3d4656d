package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

/**
 * Response parsed from JSON whose nested datos object holds a boolean result and a message, either
 * of which may be null.
 */
class ValidaSMSResponseBean : BaseResponseBean() {

    @SerializedName("datos")
    var datos: Datos? = null

    class Datos {
        @SerializedName("respuesta")
        var respuesta: Boolean? = null

        @SerializedName("mensaje")
        var mensaje: String? = null
    }

}
