/*
 * MVP contract for the splash screen. The presenter fetches a policy through either an Alta or a
 * Registro call, and the view gets the matching finish callback; Registro's callback also receives
 * a UserEntity.
 */
package com.mx.quadelio.mvp.view.splash

import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.db.entity.UserEntity
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface SplashContract {
    interface View : BaseView<Presenter> {
        fun finishGetPolizaAlta()
        fun finishGetPolizaRegistro(user: UserEntity)
    }

    interface Presenter : BasePresenter<View> {
        fun callGetPolizaAlta(request: ConsultaPolizaRequestBean)
        fun callGetPolizaRegistro(request: ConsultaPolizaRequestBean)
    }
}
