package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class LoginRequestBean: BaseRequestBean() {

    @SerializedName("correoElectronico")
    var correo: String? = null
    @SerializedName("password")
    var password: String? = null
    /**
     * Only the policy-link login sends it; left null, it is omitted from the JSON.
     */
    @SerializedName("telefono")
    var telefono: String? = null
}
