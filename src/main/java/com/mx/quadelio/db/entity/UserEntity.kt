package com.mx.quadelio.db.entity

/**
 * clave is the only required value; the other four default to null.
 */
class UserEntity ( var clave: String,

                   var dispositivo: Long? = null,

                   var correo: String? = null,

                   var telefono: String? = null,

                   var agente: String? = null
)
