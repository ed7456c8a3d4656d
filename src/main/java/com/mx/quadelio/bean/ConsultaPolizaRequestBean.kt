package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaPolizaRequestBean: BaseRequestBean() {
    /**
     * The policy id taken from the link's "id" query parameter.
     */
    @SerializedName("id")
    var id: String? = null
}
