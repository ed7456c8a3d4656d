/*
 * Presents the home screen's remote calls: each presenter method asks HomeRepository for a stream,
 * applies the scheduler provider through with, and subscribes inside launch. Success results go to
 * a dedicated view callback, while every error goes to the view's shared showError, so the view
 * can tell failures apart only by the throwable. Results reach the screen only while view is set.
 */
package com.mx.quadelio.mvp.view.home

import com.mx.quadelio.bean.ActualizaTelRequestBean
import com.mx.quadelio.bean.ValidaSMSRequestBean
import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

class HomeFragmentPresenter(
        private val homeRepository: HomeRepository,
        private val schedulerProvider: SchedulerProvider) : RxPresenter<HomeFragmentContract.View>(), HomeFragmentContract.Presenter {

    /**
     * Set and cleared by the owning screen; because every callback uses a safe call, a result
     * arriving after view becomes null is dropped silently instead of crashing.
     */
    override var view: HomeFragmentContract.View? = null

    /**
     * Passes the request to the repository unchanged; the reply arrives in finishActualizaTelfono.
     */
    override fun callActualizaTelefono(request: ActualizaTelRequestBean) {
        launch {
            homeRepository.callActualizaTelefono(request).with(schedulerProvider)
                    .subscribe({
                        view?.finishActualizaTelfono(it)
                    }, {
                        view?.showError(it)
                    })
        }
    }

    override fun callConsultaTelAsistencia() {
        launch {
            homeRepository.callConsultaTelAsistencia().with(schedulerProvider)
                    .subscribe({
                        view?.resultConsultaTelAsistencia(it)
                    }, {
                        view?.showError(it)
                    })
        }
    }

    override fun callConsultaPromo() {
        launch {
            homeRepository.callConsultaPromo().with(schedulerProvider)
                    .subscribe({
                        view?.resultConsultaPromo(it)
                    }, {
                        view?.showError(it)
                    })
        }
    }

    /**
     * Follows the same pattern as the other calls, so a failed SMS validation surfaces only
     * through showError, never through resultValidaSMS.
     */
    override fun callValidaSMS(request: ValidaSMSRequestBean) {
        launch {
            homeRepository.callValidaSMS(request).with(schedulerProvider)
                    .subscribe({
                        view?.resultValidaSMS(it)
                    }, {
                        view?.showError(it)
                    })
        }
    }
}
