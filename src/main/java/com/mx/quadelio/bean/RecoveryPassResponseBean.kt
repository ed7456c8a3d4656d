package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

/**
 * Password recovery reply whose "datos" is a single plain string.
 */
class RecoveryPassResponseBean: BaseResponseBean() {

    @SerializedName("datos")
    var datos:String?=null
}
