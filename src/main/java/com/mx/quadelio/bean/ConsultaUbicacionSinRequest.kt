/*
 * Request body for locating a claim, sending its number as claimNumber.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaUbicacionSinRequest: BaseRequestBean() {
    @SerializedName("claimNumber")
    var claimNumber: String? = null
}
