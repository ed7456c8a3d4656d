/*
 * Defines the contract between the policies screen and its presenter. Each of the three presenter
 * operations reports back through a matching View callback.
 */
package com.mx.quadelio.mvp.view.home.polizas

import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface PolizasFragmentContract {

    interface View : BaseView<Presenter> {
        fun finishGetPolizas(result: List<PolizaEntity>)

        fun finishDeletePolizas()

        fun finishConsultaPolizaAlta(poliza: PolizaEntity)

        /**
         * Only the alta lookup has a dedicated error callback; the presenter sends failures of the
         * other two operations to the shared showError.
         */
        fun errorConsultaPolizaAlta(error: Throwable)

    }

    interface Presenter : BasePresenter<View> {

        fun getPolizas()

        fun deletePolizas(polizas: ArrayList<PolizaEntity>)

        fun callConsultaPolizaAlta(request: ConsultaPolizaRequestBean)
    }
}
