/*
 * Emergency catalog request, which doesn't extend BaseRequestBean, so it sends no platform or
 * version fields.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class CatalogoEmergenciaRequestBean {
    @SerializedName("id_dispositivo")
    var idDispositivo: String? = null

    @SerializedName("cve_usuario")
    var cveUsuario: String? = null
}
