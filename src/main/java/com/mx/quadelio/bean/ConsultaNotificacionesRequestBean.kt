/*
 * Notifications query request, sending the numeric device id along with the base fields.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaNotificacionesRequestBean: BaseRequestBean() {

    @SerializedName("id_dispositivo")
    var idDispositivo: Long? = null

}
