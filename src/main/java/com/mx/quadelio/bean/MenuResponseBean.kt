/*
 * Holds the seven boolean flags of the menu reply, keyed "Menu1" to "Menu7", under "datos".
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class MenuResponseBean : BaseResponseBean() {


    @SerializedName("datos")
    var datos: Datos? = null

    /**
     * Every flag starts true, so a flag the payload omits stays true when the deserializer runs
     * this no-argument constructor.
     */
    class Datos {
        @SerializedName("Menu1")
        var menu1: Boolean = true

        @SerializedName("Menu2")
        var menu2: Boolean = true

        @SerializedName("Menu3")
        var menu3: Boolean = true

        @SerializedName("Menu4")
        var menu4: Boolean = true

        @SerializedName("Menu5")
        var menu5: Boolean = true

        @SerializedName("Menu6")
        var menu6: Boolean = true

        @SerializedName("Menu7")
        var menu7: Boolean = true
    }
}
