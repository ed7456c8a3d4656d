/*
 * Reply to the assistance phone query. datos holds the phone number and an accompanying message,
 * each null when its key is absent.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaTelAsistenciaResponseBean: BaseResponseBean() {
    @SerializedName("datos") var datos: ItemConsultaTel? = null

    class ItemConsultaTel{
        @SerializedName("telefono") var telefono: String? = null
        @SerializedName("mensaje") var mensaje: String? = null
    }
}
