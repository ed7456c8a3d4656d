/*
 * Reply to the promotion query. datos holds a single promocion value, which stays 0 when the key
 * is missing.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class ConsultaPromoResponseBean: BaseResponseBean() {
    @SerializedName("datos") var datos: ItemConsultaPromo? = null

    class ItemConsultaPromo{
        @SerializedName("promocion") var promocion: Int = 0
    }
}
