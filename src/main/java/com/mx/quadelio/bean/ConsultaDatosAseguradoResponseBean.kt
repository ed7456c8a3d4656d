/*
 * Holds the insured person's profile returned under datos: names, birthdate, email, postal code
 * and core, all strings and null when absent.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaDatosAseguradoResponseBean: BaseResponseBean() {

    @SerializedName("datos")
    var datos: ItemConsulta? = null

    class ItemConsulta {

        /**
         * The JSON keys maternalSurname and paternalSurname are stored in aMaterno and aPaterno,
         * so the Kotlin names don't match the keys.
         */
        @SerializedName("maternalSurname")
        var aMaterno: String? = null

        @SerializedName("paternalSurname")
        var aPaterno: String? = null

        @SerializedName("birthdate")
        var birthdate: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("email")
        var email: String? = null

        @SerializedName("postalCode")
        var postalCode: String? = null

        @SerializedName("core")
        var core: String? = null
    }
}
