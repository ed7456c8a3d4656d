/*
 * Reply to the print request. datos holds the returned url, null when absent.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ImprimePolizaResponseBean: BaseResponseBean() {
    @SerializedName("datos") var datos: Datos? = null

    class Datos {
        @SerializedName("url") var url: String? = null
    }
}
