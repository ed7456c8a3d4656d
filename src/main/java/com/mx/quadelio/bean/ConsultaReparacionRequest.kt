/*
 * Repair query request holding cve_usuario and the device id as strings, with no base bean.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaReparacionRequest {
    @SerializedName("cve_usuario")
    var cveUsuario: String? = null
    @SerializedName("id_dispositivo")
    var idDispositivo: String? = null
}
