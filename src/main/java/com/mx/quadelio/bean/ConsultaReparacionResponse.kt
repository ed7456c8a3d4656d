/*
 * Reply to the repair query. datos holds a link, empty by default, and a respuesta flag, false by
 * default, for when those keys are missing.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaReparacionResponse: BaseResponseBean() {

    @SerializedName("datos")
    var datos: ConsultaDatosResponseDatos? = null

    class ConsultaDatosResponseDatos{

        @SerializedName("link")
        var link = ""

        @SerializedName("respuesta")
        var respuesta = false
    }
}
