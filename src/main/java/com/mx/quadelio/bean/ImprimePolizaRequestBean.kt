/*
 * Request to print a policy, carrying cve_usuario and the poliza_cifrada value.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ImprimePolizaRequestBean: BaseRequestBean() {
    @SerializedName("cve_usuario") var cve_usuario: String? = null
    @SerializedName("poliza_cifrada") var poliza_cifrada: String? = null
}
