/*
 * Presenter for the splash screen that runs two policy lookups with the same request bean, one
 * through the login repository and one through the home repository. Each call is wrapped in launch
 * and passed through the scheduler provider by the with extension. Results and errors go back to
 * the view.
 */
package com.mx.quadelio.mvp.view.splash

import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.domain.repository.LoginRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

/**
 * SplashPresenter
 *
 * Clase para comunicación de Ordenes Vista / Modelo
 *
 * */
class SplashPresenter(
        val loginRepository: LoginRepository,
        val homeRepository: HomeRepository,
        val schedulerProvider: SchedulerProvider
) : RxPresenter<SplashContract.View>(), SplashContract.Presenter {

    /**
     * Null until it is assigned from outside; every callback uses a safe call, so results that
     * arrive while no view is attached are dropped.
     */
    override var view: SplashContract.View? = null

    override fun callGetPolizaRegistro(request: ConsultaPolizaRequestBean) {
        launch {
            loginRepository.callConsultaPolizaRegistro(request).with(schedulerProvider).subscribe({
                view?.finishGetPolizaRegistro(it)
            }, {
                view?.showError(it)
            })
        }
    }

    override fun callGetPolizaAlta(request: ConsultaPolizaRequestBean) {
        launch {
            homeRepository.callConsultaPolizaAlta(request).with(schedulerProvider).subscribe({
                // Unlike the registration lookup, this call passes nothing to the view and only
                // signals completion.
                view?.finishGetPolizaAlta()
            }, {
                view?.showError(it)
            })
        }
    }
}
