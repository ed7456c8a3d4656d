/*
 * Room entity for the directorio table that also implements ItemGenericDataInterface, so each row
 * can be shown as a generic list item: its icon comes from the id, its title is the description in
 * upper case, and it has no subtitle.
 */
package com.mx.quadelio.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.mx.quadelio.R
import com.mx.quadelio.interfaces.ItemGenericDataInterface
import java.util.Locale

@Entity(tableName = "directorio")
class DirectorioEntity (@PrimaryKey(autoGenerate = false) var id: Int) : ItemGenericDataInterface {

    var tipoProveedor: Int? = null

    var descripcion: String? = null

    var marcador: String? = null

    var queryGoogle: String? = null

    var estatus: Int? = null

    @get:Ignore
    override val typeIco: Int? get() {
        // The icon is chosen by id, not by tipoProveedor; ids 1–4, 21 and 22 get their own pins,
        // and any other id gets the red pin.
        return when(id){
            1 -> R.drawable.ic_pin_gasolineras
            2 -> R.drawable.ic__pin_corralones
            3 -> R.drawable.ic_pin_mps
            4 -> R.drawable.ic_pin_oficinas
            21 -> R.drawable.ic_pin_cristales
            22 -> R.drawable.ic_pin_llantas
            else -> R.drawable.ic_ping_red
        }
    }

    override val txtTitle: String? get() {
        return descripcion?.uppercase(Locale.getDefault())
    }

    override val txtSubtTitle: String? get() {
        return null
    }
}
