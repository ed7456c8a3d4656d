/*
 * Reply to the WhatsApp URL query. datos carries only the urlwhats value.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaUrlWhatsResponseBean: BaseResponseBean() {
    @SerializedName("datos") var datos: Datos? = null

    class Datos{
        @SerializedName("urlwhats") var urlwhats: String? = null
    }
}
