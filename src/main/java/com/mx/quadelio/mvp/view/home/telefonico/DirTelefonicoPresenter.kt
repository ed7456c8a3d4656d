/*
 * Loads the phone directory from HomeRepository and hands the keyed map to the attached view, or
 * any error to showError.
 */
package com.mx.quadelio.mvp.view.home.telefonico

import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

class DirTelefonicoPresenter(
    private val homeRepository: HomeRepository,
    private val schedulerProvider: SchedulerProvider
) : RxPresenter<DirTelefonicoContract.View>(), DirTelefonicoContract.Presenter {

    override var view: DirTelefonicoContract.View? = null


    /**
     * Results are read through view?, so a result that arrives after the view is detached is
     * dropped without error.
     */
    override fun getTels() {

        launch {

            homeRepository.getTels()
                .with(schedulerProvider)
                .subscribe(
                    { view?.finishGetTels(it) },
                    { e -> view?.showError(e) }
                )
        }

    }
}
