/*
 * Checks server response beans and wraps the result in RxJava Singles, so that invalid data
 * reaches subscribers as an error instead of a value. Generic responses pass on their validacion
 * flag. Policy items pass only when their required fields are filled in.
 */
package com.mx.quadelio.util

import android.accounts.NetworkErrorException
import android.content.Context
import com.mx.quadelio.R
import com.mx.quadelio.bean.BaseResponseBean
import com.mx.quadelio.bean.ConsultaPolizaResponseBean
import com.mx.quadelio.exception.ConsultaPolizaException
import io.reactivex.Single

object ValidateDataUtils {

    fun <T : BaseResponseBean> rxValidateResponse(context: Context, responseBean: T): Single<T> =
            Single.create({
                // On failure the server's error description becomes the exception message, or the
                // localized unknown-error string when that description is null or blank.
                if (validateResponse(responseBean)) {
                    it.onSuccess(responseBean)
                } else {
                    it.onError(NetworkErrorException(
                            if (responseBean.errorDescripcion.isNullOrBlank()) context.getString(R.string.msg_dialog_err_unknown) else responseBean.errorDescripcion))
                }
            })

    fun validateResponse(responseBean: BaseResponseBean): Boolean =
            responseBean.validacion == true

    fun rxValidateResponseConsultaPoliza(response: ConsultaPolizaResponseBean.ItemPoliza): Single<ConsultaPolizaResponseBean.ItemPoliza> =
            Single.create {
                // Any exception thrown while reading the item's fields is passed to onError, so it
                // fails the Single instead of escaping the create block.
                try {
                    if (validateResponseConsultaPoliza(response))
                        it.onSuccess(response)
                    else
                        it.onError(ConsultaPolizaException("Data exception", response))
                } catch (e: Throwable) {
                    it.onError(e)
                }
            }

    fun validateResponseConsultaPoliza(response: ConsultaPolizaResponseBean.ItemPoliza): Boolean {

        // Every listed text field must be non-blank and polizak must be present. Any other case
        // fails.
        return !response.aliask.isNullOrBlank() &&
                !response.asegurado.isNullOrBlank() &&
                response.polizak != null &&
                !response.telefono.isNullOrBlank() &&
                !response.placas.isNullOrBlank() &&
                !response.correo.isNullOrBlank() &&
                !response.password.isNullOrBlank() &&
                !response.color.isNullOrBlank() &&
                !response.modelo.isNullOrBlank()

    }

}
