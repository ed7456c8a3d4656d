/*
 * Defines the MVP pair for registering a service request: the presenter takes a
 * RegistraSolicitudRequestBean in callRequestService, and the view receives the
 * RegistraSolicitudResponseBean through finishRequestService.
 */
package com.mx.quadelio.mvp.view.home.request

import com.mx.quadelio.bean.RegistraSolicitudRequestBean
import com.mx.quadelio.bean.RegistraSolicitudResponseBean
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface RequestServiceFragmentContract {


    interface View : BaseView<Presenter> {

        fun finishRequestService(response : RegistraSolicitudResponseBean)
    }

    interface Presenter : BasePresenter<View> {


        fun callRequestService(request : RegistraSolicitudRequestBean)
    }
}
