/*
 * Runs the login screen's three requests through LoginRepository. Each call wraps a repository
 * stream in launch, passes it through with(schedulerProvider) and subscribes. A success goes to
 * the matching finish method on the view. A failure goes to showError, except for the policy
 * lookup, which reports to errorConsultaPolizaRegistro. The only state is the nullable view field,
 * and each callback reads it when the result arrives, not when the call starts.
 */
package com.mx.quadelio.mvp.view.login

import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.bean.LoginRequestBean
import com.mx.quadelio.bean.RecoveryPassRequestBean
import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.LoginRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

/**
 * Holds its own nullable view reference. After view = null, every result or error that arrives
 * later is dropped by the safe calls below rather than reaching a detached view.
 */
class LoginPresenter(private val loginRepository: LoginRepository, private val schedulerProvider: SchedulerProvider) :
    RxPresenter<LoginContract.View>(), LoginContract.Presenter {

    //region VARIABLES
    override var view: LoginContract.View? = null
    //endregion

    //region FUNCTIONS
    override fun callLogin(requestBean: LoginRequestBean) {
        launch {
            loginRepository.callLoginService(requestBean).with(schedulerProvider)
                .subscribe({
                    view?.finishLogin(it)
                }, {
                    view?.showError(it)
                })
        }
    }

    override fun callRecoveryPass(requestBean: RecoveryPassRequestBean) {
        launch {
            loginRepository.callRecoveryPassService(requestBean).with(schedulerProvider)
                .subscribe({
                    view?.finishRecoveryPass(it)
                }, {
                    view?.showError(it)
                })
        }
    }

    override fun callConsultaPolizaRegistro(request: ConsultaPolizaRequestBean) {
        launch {
            // Unlike the other two calls, a failure here goes to its own view callback instead of
            // showError. This lets the view handle a failed policy lookup apart from generic
            // errors.
            loginRepository.callConsultaPolizaRegistro(request).with(schedulerProvider)
                .subscribe({
                    view?.finishConsultaPolizaRegistro(it)
                }, {
                    view?.errorConsultaPolizaRegistro(it)
                })
        }
    }


    //endregion


}
