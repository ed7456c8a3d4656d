package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

/**
 * Registration request that combines account fields with the details of the first policy and
 * vehicle.
 */
class RegisterRequestBean: BaseRequestBean() {

    @SerializedName("correoElectronico")
    var correo:String?=null
    @SerializedName("password")
    var password:String?=null
    @SerializedName("telefono")
    var telefono:String?=null
    @SerializedName("poliza")
    var poliza:String?=null
    @SerializedName("asegurado")
    var asegurado:String?=null
    /**
     * inciso is a non-null Int that defaults to 0, so it always has a value, unlike the nullable
     * strings around it.
     */
    @SerializedName("inciso")
    var inciso:Int = 0
    @SerializedName("polizaAlias")
    var polizaAlias:String?=null
    @SerializedName("placas")
    var placas:String?=null
    @SerializedName("color")
    var color:String?=null
}
