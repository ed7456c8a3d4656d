/*
 * Sends one notification to the repository's status update on the given scheduler provider and
 * reports success or failure to the attached view.
 */
package com.mx.quadelio.mvp.view.notification.detail

import com.mx.quadelio.db.entity.NotificacionEntity
import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

class DetailNFragmentPresenter(private val homeRepository: HomeRepository,
                               private val schedulerProvider: SchedulerProvider):
    RxPresenter<DetailNFragmentContract.View>(), DetailNFragmentContract.Presenter {

    /**
     * Null while no view is set, and the safe calls below then drop the result.
     */
    override var view: DetailNFragmentContract.View? = null

    override fun updateNotificacion(notificacion: NotificacionEntity) {
        launch {
            homeRepository.updateStatusNotificacion(notificacion).with(schedulerProvider)
                .subscribe({
                    view?.finishUpdateNotificacion()
                }, {
                    view?.showError(it)
                })
        }
    }


}
