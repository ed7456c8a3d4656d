/*
 * Implements the edit contract by running each HomeRepository call inside launch and applying
 * with(schedulerProvider). Each success goes to the matching finish callback on the view, and each
 * failure goes to showError.
 */
package com.mx.quadelio.mvp.view.home.polizas.edit

import com.mx.quadelio.bean.ImprimePolizaRequestBean
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

class EditPolizaFragmentPresenter(
  private val homeRepository: HomeRepository,
  private val schedulerProvider: SchedulerProvider) : RxPresenter<EditPolizaFragmentContract.View>(),
  EditPolizaFragmentContract.Presenter {

  /**
   * Each result is delivered through view?., so a result that arrives while this is null is
   * discarded.
   */
  override var view: EditPolizaFragmentContract.View? = null

  override fun editPoliza(poliza: PolizaEntity) {
    this.launch {
      // The view receives the entity emitted by updatePoliza, not the poliza argument passed in.
      homeRepository.updatePoliza(poliza).with(schedulerProvider)
        .subscribe(
          { polizaEntity -> view?.finishEditPoliza(polizaEntity) },
          { error -> view?.showError(error) }
        )
    }
  }

  override fun imprimePoliza(request: ImprimePolizaRequestBean) {
    this.launch {
      // Print failures share showError with edit failures, so that callback alone does not tell
      // which call failed.
      homeRepository.callImprimePoliza(request).with(schedulerProvider)
        .subscribe(
          { bean -> view?.finishImprimePoliza(bean) },
          { error -> view?.showError(error) }
        )
    }
  }
}
