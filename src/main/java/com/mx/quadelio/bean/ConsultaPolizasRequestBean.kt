/*
 * Request body for the policies query, carrying the user's cve_usuario.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaPolizasRequestBean: BaseRequestBean() {
    @SerializedName("cve_usuario") var clave: String? = null
}
