package com.mx.quadelio.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.mx.quadelio.interfaces.ItemGenericDataInterface

/**
 * An emergency phone number; tipoServicio is TypeTelsConstant.TEL_TYPE_ANA or TEL_TYPE_PUBLIC.
 */
@Entity(tableName = "emergencia")
class EmergenciaEntity(@PrimaryKey(autoGenerate = false) var id: Int) : ItemGenericDataInterface {

    @ColumnInfo(name = "tipo_servicio")
    var tipoServicio: Int? = null

    var descripcion: String? = null

    var marcador: String? = null

    var telefono: String? = null

    var estatus: Int? = null

    /**
     * No icon of its own: lists show their default one.
     */
    @get:Ignore
    override val typeIco: Int?
        get() = null

    @get:Ignore
    override val txtTitle: String
        get() = descripcion ?: ""

    @get:Ignore
    override val txtSubtTitle: String
        get() = telefono ?: ""
}
