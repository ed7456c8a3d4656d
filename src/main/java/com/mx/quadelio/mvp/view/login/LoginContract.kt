/*
 * Pairs the login view and presenter. The presenter has three calls: login, password recovery and
 * a policy lookup for registration. The view has a finish method matching each of them, and lookup
 * failures have their own error method.
 */
package com.mx.quadelio.mvp.view.login

import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.bean.LoginRequestBean
import com.mx.quadelio.bean.RecoveryPassRequestBean
import com.mx.quadelio.bean.RecoveryPassResponseBean
import com.mx.quadelio.db.entity.UserEntity
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface LoginContract {

    interface View : BaseView<Presenter> {
        fun finishLogin(user: UserEntity)
        fun finishRecoveryPass(response: RecoveryPassResponseBean)
        fun finishConsultaPolizaRegistro(user: UserEntity)
        /**
         * Failures of the policy lookup come here instead of showError.
         */
        fun errorConsultaPolizaRegistro(errorThrown: Throwable)
    }

    interface Presenter : BasePresenter<View> {
        fun callLogin(requestBean: LoginRequestBean)
        fun callRecoveryPass(requestBean: RecoveryPassRequestBean)
        fun callConsultaPolizaRegistro(request: ConsultaPolizaRequestBean)
    }

}
