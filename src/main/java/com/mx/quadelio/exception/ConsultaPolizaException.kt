package com.mx.quadelio.exception

import com.mx.quadelio.bean.ConsultaPolizaResponseBean

/**
 * Esta clase servira como la salida de una excepción que conserva
 * el elemento de la poliza de la respuesta.
 **/
class ConsultaPolizaException (err: String, val response: ConsultaPolizaResponseBean.ItemPoliza):Exception(err){

}
