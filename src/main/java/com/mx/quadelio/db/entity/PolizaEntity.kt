package com.mx.quadelio.db.entity

import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.mx.quadelio.R
import com.mx.quadelio.interfaces.ItemGenericDataInterface

class PolizaEntity(@PrimaryKey(autoGenerate = true) var id: Long) : ItemGenericDataInterface {

    var polizaK: String? = null

    var inciso: Int? = null

    var marcador: String? = null

    var fechaInicioVigencia: String? = null

    var fechaTerminoVigencia: String? = null

    var aliasK: String? = null

    var vehiculo: String? = null

    var modelo: String? = null

    var estatus: Int? = null

    var fechareg: String? = null

    var asegurado: String? = null

    var link: String? = null

    var cendoso: String? = null

    var polizaCifrada: String? = null

    var placas: String? = null

    var color: String? = null

    var solicitudActiva: Int? = null

    var lnk1: String? = null

    var lnk2: String? = null

    /**
     * Not persisted; it only tracks whether the item is selected in a list.
     */
    @Ignore
    var selected: Boolean = false

    /**
     * The getter is ignored so that Room does not treat the icon as a column.
     */
    @get:Ignore
    override val typeIco: Int? get() {
        return R.drawable.ic_policy_item
    }

    override val txtTitle: String? get() {
        return polizaK
    }

    override val txtSubtTitle: String? get() {
        return aliasK
    }
}
