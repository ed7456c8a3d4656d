/*
 * Drives the home screen by forwarding each presenter request to the home repository and routing
 * the outcome back to the attached view. Every method has the same shape: the repository call goes
 * through the scheduler provider extension, is subscribed with a success and an error handler, and
 * is wrapped in launch from the base presenter. Results reach the view only while it is attached,
 * since each callback goes through the nullable view.
 */
package com.mx.quadelio.mvp.view.home

import com.mx.quadelio.bean.ConsultaReparacionRequest
import com.mx.quadelio.bean.ConsultaUrlRequestBean
import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

/**
 * Listens to user actions from the home UI, retrieves the data and updates the
 * UI as required.
 */
class HomeActivityPresenter(
    private val homeRepository: HomeRepository,
    private val schedulerProvider: SchedulerProvider
) : RxPresenter<HomeActivityContract.View>(),
    HomeActivityContract.Presenter {

    /**
     * Stays null until a view is attached; any result arriving while it is null is silently
     * dropped by the safe calls.
     */
    override var view: HomeActivityContract.View? = null

    override fun consultaUrl(endPoint: String, request: ConsultaUrlRequestBean) {
        launch {
            homeRepository.callConsultaUrl(endPoint, request)
                .with(schedulerProvider)
                .subscribe(
                    { bean ->
                        view?.resultRequestUrl(bean)
                    },
                    { e ->
                        view?.showError(e)
                    }
                )
        }
    }

    override fun consultaSReparacion(request: ConsultaReparacionRequest) {
        launch {
            homeRepository.callConsultaSReparacion(request)
                .with(schedulerProvider)
                .subscribe(
                    { response ->
                        view?.resultConsultaSReparacion(response)
                    },
                    {
                        // Unlike the other requests, a failed repair lookup is not reported
                        // through showError; the view receives null and must treat it as the
                        // failure case.
                        view?.resultConsultaSReparacion(null)
                    }
                )
        }
    }

    override fun logout() {
        launch {
            homeRepository.logout()
                .with(schedulerProvider)
                .subscribe(
                    {
                        // The success handler ignores any emitted value and just tells the view to
                        // finish the logout.
                        view?.finishLogout()
                    },
                    { e ->
                        view?.showError(e)
                    }
                )
        }
    }

    override fun getMenuPresentacion() {
        launch {
            homeRepository.callMenuPresentacion()
                .with(schedulerProvider)
                .subscribe(
                    { datos ->
                        view?.resulMenutPresentacion(datos)
                    },
                    { e ->
                        view?.showError(e)
                    }
                )

        }
    }

    override fun getUrlWhats() {
        launch {
            homeRepository.callConsultaUrlWhats()
                .with(schedulerProvider)
                .subscribe(
                    { s ->
                        view?.resultUrlWhats(s)
                    },
                    { e ->
                        view?.showError(e)
                    }
                )
        }
    }
}
