/*
 * Pairs a home screen view with its presenter: the presenter exposes one request method per
 * operation, and the view gets a matching callback once that request finishes.
 */
package com.mx.quadelio.mvp.view.home

import com.mx.quadelio.bean.ConsultaReparacionRequest
import com.mx.quadelio.bean.ConsultaReparacionResponse
import com.mx.quadelio.bean.ConsultaUrlRequestBean
import com.mx.quadelio.bean.ConsultaUrlResponseBean
import com.mx.quadelio.bean.MenuResponseBean
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface HomeActivityContract {

    interface View : BaseView<Presenter> {
        fun resulMenutPresentacion(response: MenuResponseBean.Datos)
        fun resultUrlWhats(urlWhats: String)
        /**
         * The response is nullable, so implementations must handle null, which the presenter
         * passes when the repair lookup fails.
         */
        fun resultConsultaSReparacion(response: ConsultaReparacionResponse?)
        fun resultRequestUrl(consultaUrlResponse: ConsultaUrlResponseBean)
        fun finishLogout()
    }

    interface Presenter : BasePresenter<View> {
        fun getMenuPresentacion()
        fun getUrlWhats()
        fun consultaSReparacion(request: ConsultaReparacionRequest)
        fun consultaUrl(endPoint: String, request: ConsultaUrlRequestBean)
        fun logout()
    }
}
