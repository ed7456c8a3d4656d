package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

/**
 * Service request that ties a user, a service code, a policy and a device to location and report
 * details.
 */
class RegistraSolicitudRequestBean : BaseRequestBean() {

    @SerializedName("cve_usuario")
    var cveUsuario:String?=null

    @SerializedName("cve_servicio")
    var cveServicio:Int?=null

    @SerializedName("id_poliza")
    var idPoliza:Long?=null

    @SerializedName("id_dispositivo")
    var idDispositivo:Long?=null

    @SerializedName("desc_servicio")
    var descServicio:String = ""

    /**
     * The wire keys campo1 to campo7 are generic, so only these property names tell which value
     * goes in each slot.
     */
    @SerializedName("campo1")
    var conductor:String = ""

    @SerializedName("campo2")
    var quienReporta:String = ""

    @SerializedName("campo3")
    var referencia:String = ""

    @SerializedName("campo4")
    var calle:String = ""

    @SerializedName("campo5")
    var estado:String = ""

    @SerializedName("campo6")
    var ciudad:String = ""

    @SerializedName("campo7")
    var colonia:String = ""

    /**
     * Coordinates are sent as strings and stay null unless they are set.
     */
    @SerializedName("latitud")
    var latitud:String?=null

    @SerializedName("longitud")
    var longitud:String?=null
}
