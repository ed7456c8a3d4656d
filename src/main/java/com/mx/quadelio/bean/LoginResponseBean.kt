/*
 * Maps the login reply's "datos" object to a user record and turns it into a UserEntity through
 * the model property, which passes the fields to the constructor by position.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName
import com.mx.quadelio.db.entity.UserEntity
import com.mx.quadelio.interfaces.ModelInterface

class LoginResponseBean : BaseResponseBean() {


    @SerializedName("datos")
    var datos: Usuario? = null

    class Usuario : ModelInterface<UserEntity> {
        @SerializedName("agente")
        var agente: String? = null

        @SerializedName("correo_electronico")
        var correo: String? = null

        @SerializedName("cve_usuario")
        var cveUsuario: String? = null

        @SerializedName("telefono")
        var telefono: String? = null

        @SerializedName("id_dispositivo")
        var idDispositivo: Long? = null

        /**
         * Builds a new UserEntity on each read, so cveUsuario must be set first, because a null
         * value throws here.
         */
        override val model: UserEntity get() {
            return UserEntity(
                cveUsuario!!,
                idDispositivo,
                correo,
                telefono,
                agente
            )
        }
    }
}
