/*
 * Emergency catalog response whose datos items each wrap one Emergencia block, reusing the general
 * catalog's entity mapping.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class CatalogoEmergenciaResponseBean: BaseResponseBean() {

    @SerializedName("datos")
    var datos: ArrayList<ItemDatos>? = null

    class ItemDatos {

        @SerializedName("emergencias")
        var emergencias: CatalogosGeneralesResponseBean.Emergencia? = null

    }

}
