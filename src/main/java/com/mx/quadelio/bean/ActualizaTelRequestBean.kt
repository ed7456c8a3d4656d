/*
 * Request body for updating a device's phone number, adding id_dispositivo and telefono to the
 * base fields.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ActualizaTelRequestBean: BaseRequestBean() {
    @SerializedName("id_dispositivo")
    var idDispositivo: Long? = null

    @SerializedName("telefono")
    var telefono: String? = null
}
