/*
 * Implements the policies presenter. Each request is forwarded to HomeRepository, wrapped in
 * launch and passed through the schedulerProvider. The outcome is then handed to the attached
 * view. Every callback uses a safe call on view, so any result arriving while view is null is
 * silently dropped.
 */
package com.mx.quadelio.mvp.view.home.polizas

import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

class PolizasFragmentPresenter(private val homeRepository: HomeRepository,
                               private val schedulerProvider: SchedulerProvider) : RxPresenter<PolizasFragmentContract.View>(), PolizasFragmentContract.Presenter {
    override fun getPolizas() {
        launch {
            homeRepository
                    .callConsultaPolizas()
                    .with(schedulerProvider)
                    .subscribe({
                        view?.finishGetPolizas(it)
                    }, {
                        // Load failures use the generic showError, unlike the alta lookup.
                        view?.showError(it)
                    })
        }
    }

    override fun deletePolizas(polizas: ArrayList<PolizaEntity>) {
        launch {
            homeRepository
                    .deletePolizas(polizas)
                    .with(schedulerProvider)
                    .subscribe({
                        // Success carries no data; the view is only told the deletion finished.
                        view?.finishDeletePolizas()
                    }, {
                        view?.showError(it)
                    })
        }
    }

    override fun callConsultaPolizaAlta(request: ConsultaPolizaRequestBean) {
        launch {
            homeRepository.callConsultaPolizaAlta(request)
                    .with(schedulerProvider)
                    .subscribe({
                        view?.finishConsultaPolizaAlta(it)
                    }, {
                        // Alta lookup errors go to errorConsultaPolizaAlta rather than showError.
                        view?.errorConsultaPolizaAlta(it)
                    })
        }
    }

    /**
     * Null until the view is assigned from outside; nothing in this presenter sets it.
     */
    override var view: PolizasFragmentContract.View? = null
}
