package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

/**
 * Reply to a policy registration, where "datos" carries only the policy id as a string.
 */
class RegistraPolizaResponseBean: BaseResponseBean() {

    @SerializedName("datos")
    var datos:ItemAddPoliza?=null

    class ItemAddPoliza{
        @SerializedName("id_poliza")
        var idPoliza:String?=null
    }
}
