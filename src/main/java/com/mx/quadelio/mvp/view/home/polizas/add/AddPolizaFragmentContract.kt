/*
 * Defines the add-policy contract: the presenter takes a registration request and reports the
 * resulting PolizaEntity back through finishAddPoliza on its view.
 */
package com.mx.quadelio.mvp.view.home.polizas.add

import com.mx.quadelio.bean.RegistraPolizaRequestBean
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface AddPolizaFragmentContract {

  interface View : BaseView<Presenter> {
    fun finishAddPoliza(poliza: PolizaEntity)
  }

  interface Presenter : BasePresenter<View> {
    fun addPoliza(request: RegistraPolizaRequestBean)
  }
}
