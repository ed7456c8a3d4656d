package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

/**
 * Request that links a policy and its vehicle to the user given by "cve_usuario".
 */
class RegistraPolizaRequestBean: BaseRequestBean() {

    @SerializedName("cve_usuario")
    var cveUsuario:String?=null
    @SerializedName("poliza")
    var poliza:String?=null
    @SerializedName("asegurado")
    var asegurado:String?=null
    /**
     * Unlike the registration request, inciso is nullable here and idPoliza is a String.
     */
    @SerializedName("inciso")
    var inciso:Int?=null
    @SerializedName("placas")
    var placas:String?=null
    @SerializedName("color")
    var color:String?=null
    @SerializedName("polizaAlias")
    var polizaAlias:String?=null
    @SerializedName("id_poliza")
    var idPoliza:String?=null
}
