/*
 * Request body for deleting a policy. It names the policy, cve_usuario and device, each sent as a
 * string.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class DeletePolizaRequestBean: BaseRequestBean() {
    @SerializedName("id_poliza") var idPoliza: String? = null
    @SerializedName("cve_usuario") var cveUsuario: String? = null
    @SerializedName("id_dispositivo") var idDispositivo: String? = null
}
