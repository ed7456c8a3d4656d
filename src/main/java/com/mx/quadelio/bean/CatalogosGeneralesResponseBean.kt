/*
 * Maps the general catalogs JSON response into database entities. Gson fills datos with Datos
 * entries, each holding optional directorios, emergencias and polizas blocks. Each block keeps raw
 * items in its own datos list, and its model getter turns them into a new list of
 * DirectorioEntity, EmergenciaEntity or PolizaEntity on every read. A null item list gives an
 * empty result, while an item without its id makes the getter throw.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName
import com.mx.quadelio.db.entity.DirectorioEntity
import com.mx.quadelio.db.entity.EmergenciaEntity
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.interfaces.ModelInterface

class CatalogosGeneralesResponseBean: BaseResponseBean() {

    /**
     * Null when the JSON has no datos, and any block inside an entry may be null on its own.
     */
    @SerializedName("datos")
    var datos: ArrayList<Datos>? = null

    class Datos {

        @SerializedName("directorios")
        var directorios: Directorio? = null

        @SerializedName("emergencias")
        var emergencias: Emergencia? = null

        @SerializedName("polizas")
        var polizas: Poliza? = null
    }

    class Directorio: ModelInterface<List<DirectorioEntity>> {

        @SerializedName("datos")
        var datos: ArrayList<DirectorioItem>? = null

        /**
         * The list is rebuilt on each access, so a list already handed out doesn't follow later
         * changes to datos. The id is asserted non-null, so a single item with a null
         * id_servicio_directorio throws NullPointerException and no list is returned. The other
         * fields are copied as they are, nulls included.
         */
        override val model: List<DirectorioEntity> get() {

            val list = ArrayList<DirectorioEntity>()

            datos?.let {
                for (d in it) {
                    val directorio = DirectorioEntity(d.idServicioDirectorio!!)
                    directorio.tipoProveedor = d.tipoProveedor
                    directorio.descripcion = d.descripcion
                    directorio.marcador = d.marcador
                    directorio.queryGoogle = d.queryGoogle
                    directorio.estatus = d.estatus
                    list.add(directorio)
                }
            }

            return list
        }

    }

    class DirectorioItem {
        @SerializedName("id_servicio_directorio")
        var idServicioDirectorio: Int? = null

        @SerializedName("tipo_proveedor")
        var tipoProveedor: Int? = null

        @SerializedName("descripcion")
        var descripcion: String? = null

        @SerializedName("marcador")
        var marcador: String? = null

        @SerializedName("query_google")
        var queryGoogle: String? = null

        @SerializedName("estatus")
        var estatus: Int? = null
    }
    
    class Emergencia: ModelInterface<List<EmergenciaEntity>> {
        
        @SerializedName("datos")
        var datos: ArrayList<EmergenciaItem>? = null

        /**
         * Same mapping as Directorio.model: a fresh list on each read, one entity per item in
         * input order, with the id required and telefono and the other fields copied unchanged.
         */
        override val model: List<EmergenciaEntity> get() {
            val list = ArrayList<EmergenciaEntity>()

            datos?.let {

                for(e in it) {
                    val emergencia: EmergenciaEntity =
                        EmergenciaEntity(e.idServicioEmergencia!!)
                    emergencia.tipoServicio = e.tipoServicio
                    emergencia.descripcion = e.descripcion
                    emergencia.marcador = e.marcador
                    emergencia.telefono = e.telefono
                    emergencia.estatus = e.estatus
                    list.add(emergencia)
                }
            }

            return list
        }
    }
    
    class EmergenciaItem {

        @SerializedName("id_servicio_emergencia")
        var idServicioEmergencia: Int? = null

        @SerializedName("tipo_servicio")
        var tipoServicio: Int? = null

        @SerializedName("descripcion")
        var descripcion: String? = null

        @SerializedName("marcador")
        var marcador: String? = null

        @SerializedName("telefono")
        var telefono: String? = null

        @SerializedName("estatus")
        var estatus: Int? = null

    }

    class Poliza: ModelInterface<List<PolizaEntity>> {

        /**
         * Items reuse the item type of ConsultaPolizasResponseBean rather than a type declared
         * here.
         */
        @SerializedName("datos")
        var datos: ArrayList<ConsultaPolizasResponseBean.ItemPoliza>? = null

        override val model: List<PolizaEntity> get() {

            val list = ArrayList<PolizaEntity>()

            datos?.let {

                for (d in it) {
                    // A null idPoliza throws here and stops the whole conversion.
                    val p = PolizaEntity(d.idPoliza!!)
                    p.polizaK = d.polizaK
                    // inciso is converted and assigned only when present; a null leaves the
                    // entity's inciso as PolizaEntity initializes it.
                    d.inciso?.let {inc -> p.inciso = inc.toInt()}
                    p.marcador = d.marcador
                    p.fechaInicioVigencia = d.fechaInicioVigencia
                    p.fechaTerminoVigencia = d.fechaTerminoVigencia
                    p.aliasK = d.aliasK
                    p.vehiculo = d.vehiculo
                    p.modelo = d.modelo
                    p.estatus = d.estatus
                    p.fechareg = d.fechareg
                    p.asegurado = d.asegurado
                    p.link = d.link
                    p.cendoso = d.cendoso
                    p.polizaCifrada = d.polizaCifrada
                    p.placas = d.placas
                    p.color = d.color
                    p.solicitudActiva = d.solicitudActiva
                    p.lnk1 = d.lnk1
                    p.lnk2 = d.lnk2
                    list.add(p)
                }
            }

            return list
        }



    }
}
