/*
 * Response to the phone update, carrying only the inherited validation fields.
 */
package com.mx.quadelio.bean

class ActualizaTelResponseBean: BaseResponseBean() {

}
