/*
 * Sends a service-registration request through HomeRepository and reports the outcome to whichever
 * view is attached to this presenter.
 */
package com.mx.quadelio.mvp.view.home.request

import com.mx.quadelio.bean.RegistraSolicitudRequestBean
import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

class RequestServiceFragmentPresenter(
    private val homeRepository: HomeRepository,
    private val schedulerProvider: SchedulerProvider
) :  RxPresenter<RequestServiceFragmentContract.View>(), RequestServiceFragmentContract.Presenter{

    override var view: RequestServiceFragmentContract.View? = null


    /**
     * The repository stream runs inside launch, and the with extension applies the scheduler
     * provider to it. A success goes to finishRequestService and an error to showError. Both are
     * read through view?, so if no view is attached when the result arrives, it is dropped
     * silently.
     */
    override fun callRequestService(request: RegistraSolicitudRequestBean) {

        launch {
            homeRepository.callRegistraServicio(request)
                .with(schedulerProvider)
                .subscribe(
                    {
                        view?.finishRequestService(it)
                    },
                    { e -> view?.showError(e) })
        }
    }


}
