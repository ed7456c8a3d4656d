/*
 * Common response fields: a validacion flag and an error description, each null when the JSON
 * omits it.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

open class BaseResponseBean {
    @SerializedName("validacion")
    var validacion: Boolean? = null

    @SerializedName("errorDescripcion")
    var errorDescripcion: String? = null
}
