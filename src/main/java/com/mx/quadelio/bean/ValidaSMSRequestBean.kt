/*
 * Request body sending a user key, a received SMS code and a device id under snake_case JSON
 * names.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ValidaSMSRequestBean {

    @SerializedName("cve_usuario")
    var cve_usuario : String? = null
    @SerializedName("codigo")
    var codigo : String? = null
    @SerializedName("id_dispositivo")
    var id_dispositivo : Long? = null

}
