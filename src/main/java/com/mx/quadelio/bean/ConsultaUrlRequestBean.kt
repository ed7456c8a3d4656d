/*
 * Request body for the URL query, identifying the device by id_dispositivo.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaUrlRequestBean: BaseRequestBean() {
    @SerializedName("id_dispositivo") var idDispositivo: Long? = null
}
