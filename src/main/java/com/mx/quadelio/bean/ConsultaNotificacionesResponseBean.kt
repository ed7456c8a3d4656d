/*
 * Holds a notifications reply. Gson fills datos with ItemNotifiacion entries, and reading model
 * turns each entry into a NotificacionEntity, keeps the reply's order and returns them as one new
 * list.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName
import com.mx.quadelio.db.entity.NotificacionEntity
import com.mx.quadelio.interfaces.ModelInterface

class ConsultaNotificacionesResponseBean: BaseResponseBean(), ModelInterface<List<NotificacionEntity>> {
    @SerializedName("datos") var datos: MutableList<ItemNotifiacion>? = null

    class ItemNotifiacion: ModelInterface<NotificacionEntity>{
        @SerializedName("id_notificacion") var idNotificacion: Long? = null
        @SerializedName("mensaje_corto") var mensajeCorto: String? = null
        @SerializedName("mensaje_largo") var mensajeLargo: String? = null
        @SerializedName("fecha_enviado") var fechaEnviado: String? = null
        @SerializedName("estatus") var estatus: Int? = null

        override val model: NotificacionEntity get() {
            // id_notificacion must be present. If it is missing, !! throws NullPointerException,
            // and the whole list built in model below fails with it.
            val obj = NotificacionEntity(idNotificacion!!)
            obj.fechaEnviado = fechaEnviado
            obj.mensajeCorto = mensajeCorto
            obj.mensajeLargo = mensajeLargo
            obj.estatus = estatus
            return obj
        }
    }

    override val model: List<NotificacionEntity> get() {
        val list = mutableListOf<NotificacionEntity>()
        // A null datos yields an empty list, not null.
        datos?.forEach { item -> list.add(item.model) }
        return list
    }
}
