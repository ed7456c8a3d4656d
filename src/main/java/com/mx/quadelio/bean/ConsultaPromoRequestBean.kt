/*
 * Request body for the promotion query, identifying the device by id_dispositivo.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaPromoRequestBean: BaseRequestBean() {
    @SerializedName("id_dispositivo") var idDispositivo: Long? = null
}
