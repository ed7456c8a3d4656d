/*
 * Room entity for the user, keyed by clave and stored in the cve_usuario column; every other field
 * is optional and defaults to null.
 */
package com.mx.quadelio.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class UserEntity ( @PrimaryKey @ColumnInfo(name = "cve_usuario") var clave: String,

                   var dispositivo: Long? = null,

                   var correo: String? = null,

                   var telefono: String? = null,

                   var agente: String? = null
)
