package com.mx.quadelio.mvp.view.home.polizas.add

import com.mx.quadelio.bean.RegistraPolizaRequestBean
import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

class AddPolizaFragmentPresenter(
  private val homeRepository: HomeRepository,
  private val schedulerProvider: SchedulerProvider) : RxPresenter<AddPolizaFragmentContract.View>(),
  AddPolizaFragmentContract.Presenter {

  /**
   * Nullable so the view can be detached with view = null; results that arrive after that are
   * dropped by the view?. calls.
   */
  override var view: AddPolizaFragmentContract.View? = null

  override fun addPoliza(request: RegistraPolizaRequestBean) {
    this.launch {
      // Each outcome reaches exactly one view call: a failed add goes to showError and
      // finishAddPoliza is not called.
      homeRepository.addPoliza(request).with(schedulerProvider)
        .subscribe(
          { polizaEntity -> view?.finishAddPoliza(polizaEntity) },
          { error -> view?.showError(error) }
        )
    }
  }

}
