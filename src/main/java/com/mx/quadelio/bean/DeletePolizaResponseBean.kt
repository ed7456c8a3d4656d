/*
 * Reply to a policy deletion. datos is a Boolean result, null when absent.
 */
package com.mx.quadelio.bean

import com.google.gson.annotations.SerializedName

class DeletePolizaResponseBean: BaseResponseBean() {
    @SerializedName("datos") var datos: Boolean? = null
}
