/*
 * Defines the edit-policy contract, pairing each presenter call with a view callback: editPoliza
 * answers through finishEditPoliza with a PolizaEntity, and imprimePoliza answers through
 * finishImprimePoliza with an ImprimePolizaResponseBean.
 */
package com.mx.quadelio.mvp.view.home.polizas.edit

import com.mx.quadelio.bean.ImprimePolizaRequestBean
import com.mx.quadelio.bean.ImprimePolizaResponseBean
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface EditPolizaFragmentContract {

  interface View : BaseView<Presenter> {
    fun finishEditPoliza(poliza: PolizaEntity)
    fun finishImprimePoliza(response: ImprimePolizaResponseBean)
  }

  interface Presenter : BasePresenter<View> {
    fun editPoliza(poliza: PolizaEntity)
    fun imprimePoliza(request: ImprimePolizaRequestBean)
  }
}
