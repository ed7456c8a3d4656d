/*
 * Common request fields, serialized by default as plataforma android, version 4.0 and an optional
 * notification id.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

open class BaseRequestBean {
    @SerializedName("plataforma")
    var plataforma = "android"

    @SerializedName("id_dispositivo_version")
    var idDispositivoVersion = "4.0"

    @SerializedName("id_dispositivo_ntf")
    var idDispositivoNtf: String? = null
}
