/*
 * Loads and deletes notifications through HomeRepository, passing each stream through
 * with(schedulerProvider) before subscribing. Success goes to the matching view callback and
 * failure goes to showError. Both requests are wrapped in launch from RxPresenter, and the view
 * stays null until it is assigned.
 */
package com.mx.quadelio.mvp.view.notification

import com.mx.quadelio.db.entity.NotificacionEntity
import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

class NotificacionFragmentPresenter(private val homeRepository: HomeRepository,
                                    private val schedulerProvider: SchedulerProvider
) : RxPresenter<NotificacionFragmentContract.View>(), NotificacionFragmentContract.Presenter{

    /**
     * Nullable so that results arriving after view = null are dropped by the safe calls below
     * rather than reaching a detached view.
     */
    override var view: NotificacionFragmentContract.View? = null


    /**
     * Each emitted list is handed whole to finishGetNotificaciones, with no filtering or sorting
     * here.
     */
    override fun getNotificaciones() {
        launch {
            homeRepository.callConsultaNotificaciones()
                          .with(schedulerProvider)
                          .subscribe({ result->  view?.finishGetNotificaciones(result) }, {e -> view?.showError(e) })
        }
    }

    /**
     * The delete result is ignored, so the view only learns that deletion ended; an updated list
     * needs a separate getNotificaciones call.
     */
    override fun deleteNotificaciones(notificaciones: ArrayList<NotificacionEntity>) {
        launch {

            homeRepository.deleteNotificaciones(notificaciones)
                          .with(schedulerProvider)
                          .subscribe({ result->  view?.finishDeleteNotificaciones() }, {e -> view?.showError(e) })
        }
    }


}
