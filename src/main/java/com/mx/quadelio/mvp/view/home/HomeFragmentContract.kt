/*
 * Declares the contract between a home fragment view and its presenter: each call method on the
 * presenter requests one operation, and the view receives the typed response bean through its
 * matching callback.
 */
package com.mx.quadelio.mvp.view.home

import com.mx.quadelio.bean.ActualizaTelRequestBean
import com.mx.quadelio.bean.ActualizaTelResponseBean
import com.mx.quadelio.bean.ConsultaPromoResponseBean
import com.mx.quadelio.bean.ConsultaTelAsistenciaResponseBean
import com.mx.quadelio.bean.ValidaSMSRequestBean
import com.mx.quadelio.bean.ValidaSMSResponseBean
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface HomeFragmentContract {

    interface View : BaseView<Presenter> {
        fun resultConsultaPromo(response: ConsultaPromoResponseBean)
        fun resultConsultaTelAsistencia(response: ConsultaTelAsistenciaResponseBean)
        fun resultValidaSMS(response: ValidaSMSResponseBean)
        fun finishActualizaTelfono(response: ActualizaTelResponseBean)
    }

    interface Presenter : BasePresenter<View> {
        fun callConsultaPromo()
        fun callConsultaTelAsistencia()
        /**
         * Validating an SMS and updating the phone take request beans from the caller, while the
         * two lookups above need no input.
         */
        fun callValidaSMS(request: ValidaSMSRequestBean)
        fun callActualizaTelefono(request: ActualizaTelRequestBean)
    }
}
