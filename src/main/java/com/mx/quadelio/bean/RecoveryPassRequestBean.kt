package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

/**
 * Request that carries the email for password recovery as "correoElectronico".
 */
class RecoveryPassRequestBean: BaseRequestBean() {

    @SerializedName("correoElectronico")
    var correo:String?=null
}
