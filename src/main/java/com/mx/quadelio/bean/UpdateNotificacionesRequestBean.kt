/*
 * Request body adding device and notification ids to BaseRequestBean's fields.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class UpdateNotificacionesRequestBean  : BaseRequestBean() {

    @SerializedName("id_dispositivo")
    var idDispositivo : Long? = null

    @SerializedName("id_notificacion")
    var idNotificacion : Long? = null

}
