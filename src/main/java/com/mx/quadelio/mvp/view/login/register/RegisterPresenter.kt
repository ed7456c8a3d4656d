/*
 * Sends a registration request through LoginRepository, applying with(schedulerProvider) inside
 * launch. It reports the returned user to the view's finishRegister, or the failure to showError.
 */
package com.mx.quadelio.mvp.view.login.register

import com.mx.quadelio.bean.RegisterRequestBean
import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.LoginRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

class RegisterPresenter(private val loginRepository: LoginRepository, private val schedulerProvider: SchedulerProvider) :
    RxPresenter<RegisterContract.View>(), RegisterContract.Presenter {

    //region VARIABLES
    override var view: RegisterContract.View? = null
    //endregion

    //region FUNCTIONS
    override fun callRegister(request: RegisterRequestBean) {
        launch {
            loginRepository.callRegisterService(request).with(schedulerProvider)
                .subscribe({
                    // The view is read when the result arrives, so a view cleared in the meantime
                    // gets neither callback.
                    view?.finishRegister(it)
                }, {
                    view?.showError(it)
                })
        }
    }

    //endregion

}
