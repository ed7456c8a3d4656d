/*
 * Reply to the URL query. datos holds the chat URL and the agent-consultation URL, each null when
 * its key is absent.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaUrlResponseBean: BaseResponseBean() {
    @SerializedName("datos") var datos: ItemConsulta? = null

    class ItemConsulta{
        @SerializedName("urlchat") var urlchat: String? = null
        @SerializedName("urlconsultaagente") var urlConsultaAgente: String? = null
    }
}
