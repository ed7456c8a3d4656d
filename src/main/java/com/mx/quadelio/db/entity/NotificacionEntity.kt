package com.mx.quadelio.db.entity

import androidx.room.Ignore
import androidx.room.PrimaryKey

class NotificacionEntity(@PrimaryKey(autoGenerate = true) var id: Long) {

    var estatus: Int? = null

    var fechaEnviado: String? = null

    var mensajeCorto: String? = null

    var mensajeLargo: String? = null

    var synchronized: Boolean = false

    /**
     * Room ignores this field, so selection is never stored and is false on every loaded row.
     */
    @Ignore
    var selected: Boolean = false
}
