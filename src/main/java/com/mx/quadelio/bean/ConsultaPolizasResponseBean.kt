/*
 * Carries the reply to a policies query and converts it for storage. Gson fills datos with
 * ItemPoliza entries, and reading model copies each entry field by field into a new PolizaEntity,
 * in reply order. The getter rebuilds the list on every access, so each read yields fresh entity
 * objects.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.interfaces.ModelInterface

class ConsultaPolizasResponseBean: BaseResponseBean(), ModelInterface<List<PolizaEntity>> {
    @SerializedName("datos") var datos: ArrayList<ItemPoliza>? = null

    class ItemPoliza{
        @SerializedName("id_poliza") var idPoliza: Long? = null
        @SerializedName("polizak") var polizaK: String? = null
        @SerializedName("inciso") var inciso: String? = null
        @SerializedName("marcador") var marcador: String? = null
        @SerializedName("fecha_inicio_vigencia") var fechaInicioVigencia: String? = null
        @SerializedName("fecha_termino_vigencia") var fechaTerminoVigencia: String? = null
        @SerializedName("aliask") var aliasK: String? = null
        @SerializedName("vehiculo") var vehiculo: String? = null
        @SerializedName("modelo") var modelo: String? = null
        @SerializedName("estatus") var estatus: Int? = null
        @SerializedName("fechareg") var fechareg: String? = null
        @SerializedName("asegurado") var asegurado: String? = null
        @SerializedName("link") var link: String? = null
        @SerializedName("polizaCifrada") var polizaCifrada: String? = null
        /**
         * CENDOSO is the only upper-case key in this reply. The Kotlin name differs from it, so
         * renaming the property must keep this annotation intact.
         */
        @SerializedName("CENDOSO") var cendoso: String? = null
        @SerializedName("placas") var placas: String? = null
        @SerializedName("color") var color: String? = null
        @SerializedName("solicitud_activa") var solicitudActiva: Int? = null
        @SerializedName("cve_usuario") var cveUsuario: Int? = null
        @SerializedName("lnk1") var lnk1: String? = null
        @SerializedName("lnk2") var lnk2: String? = null
    }

    override val model: List<PolizaEntity> get() {
        val list = mutableListOf<PolizaEntity>()
        // A null datos skips the loop, and model returns an empty list.
        datos?.forEach { item ->
            val obj = PolizaEntity(item.idPoliza!!)
            obj.polizaK = item.polizaK
            // inciso arrives as text but is stored as an Int, so "3" becomes 3. A null inciso
            // leaves the entity's default untouched, and a non-numeric value throws
            // NumberFormatException.
            item.inciso?.let { obj.inciso = it.toInt() }
            obj.marcador = item.marcador
            obj.fechaInicioVigencia = item.fechaInicioVigencia
            obj.fechaTerminoVigencia = item.fechaTerminoVigencia
            obj.aliasK = item.aliasK
            obj.vehiculo = item.vehiculo
            obj.modelo = item.modelo
            obj.estatus = item.estatus
            obj.fechareg = item.fechareg
            obj.asegurado = item.asegurado
            obj.link = item.link
            obj.cendoso = item.cendoso
            obj.polizaCifrada = item.polizaCifrada
            obj.placas = item.placas
            obj.color = item.color
            obj.solicitudActiva = item.solicitudActiva
            obj.lnk1 = item.lnk1
            obj.lnk2 = item.lnk2
            list.add(obj)
        }
        return list
    }
}
