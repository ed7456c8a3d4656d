/*
 * Describes the reply to a single-policy query. Gson fills datos with one ItemPoliza object of
 * insured, contact and vehicle details, and every field is nullable because any key may be absent.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaPolizaResponseBean: BaseResponseBean() {
    @SerializedName("datos") var datos: ItemPoliza? = null

    class ItemPoliza{
        @SerializedName("asegurado") var asegurado: String? = null
        /**
         * polizak is typed as Int here, unlike the String in the policies list reply, so a
         * non-numeric JSON value makes Gson fail while parsing.
         */
        @SerializedName("polizak") var polizak: Int? = null
        @SerializedName("inciso") var inciso: String? = null
        @SerializedName("telefono") var telefono: String? = null
        @SerializedName("correo") var correo: String? = null
        @SerializedName("aliask") var aliask: String? = null
        @SerializedName("password") var password: String? = null
        @SerializedName("modelo") var modelo: String? = null
        @SerializedName("flotilla") var flotilla: String? = null
        @SerializedName("placas") var placas: String? = null
        @SerializedName("color") var color: String? = null
    }
}
