/*
 * General catalogs request, adding the user key cve_usuario to the base fields.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class CatalogosGeneralesRequestBean: BaseRequestBean() {
    @SerializedName("cve_usuario")
    var clave: String? = null
}
