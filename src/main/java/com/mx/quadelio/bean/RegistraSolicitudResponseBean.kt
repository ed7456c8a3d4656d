package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

/**
 * Reply to a service request that carries the request id, contact, vehicle and conference link
 * under "datos".
 */
class RegistraSolicitudResponseBean : BaseResponseBean() {

    @SerializedName("datos")
    var datos: ItemRegistraSolicitud? = null
    /**
     * This field has no SerializedName and nothing here sets it, so any JSON mapping uses the
     * field name itself.
     */
    var cveServicio: Int? = null

    class ItemRegistraSolicitud{
        @SerializedName("id_solicitud_servicio")
        var idSolicitudServicio:String?=null
        @SerializedName("correo")
        var correo:String?=null
        @SerializedName("vehiculo")
        var vehiculo:String?=null
        @SerializedName("modelo")
        var modelo:String?=null
        @SerializedName("reporte")
        var reporte:String?=null
        @SerializedName("telefono")
        var telefono:String?=null
        @SerializedName("URLConference")
        var URLConference:String?=null
    }
}
