/*
 * Declares the registration screen's MVP pair: the presenter takes a RegisterRequestBean through
 * callRegister, and the view receives the resulting UserEntity in finishRegister.
 */
package com.mx.quadelio.mvp.view.login.register

import com.mx.quadelio.bean.RegisterRequestBean
import com.mx.quadelio.db.entity.UserEntity
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface RegisterContract {

    interface View : BaseView<Presenter> {
        fun finishRegister(user : UserEntity)
    }

    interface Presenter : BasePresenter<View> {
        fun callRegister(request: RegisterRequestBean)

    }

}
