/*
 * Request for the insured person's data, identified by the numeric device id.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaDatosAseguradoRequestBean: BaseRequestBean() {
    @SerializedName("id_dispositivo")
    var idDispositivo: Long? = null
}
