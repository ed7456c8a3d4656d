package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

/**
 * Registration reply whose "datos" returns the new user key, device id, policy id and email.
 */
class RegisterResponseBean: BaseResponseBean() {

    @SerializedName("datos")
    var datos:RegisterItem?=null

    class RegisterItem {
        @SerializedName("cve_usuario")
        var cveUsuario : String?=null
        /**
         * Both ids are Int here, while the login reply reads the device id as Long.
         */
        @SerializedName("id_dispositivo")
        var idDispositivo : Int?=null
        @SerializedName("id_poliza")
        var idPoliza : Int?=null
        @SerializedName("correo_electronico")
        var correo : String?=null
    }
}
