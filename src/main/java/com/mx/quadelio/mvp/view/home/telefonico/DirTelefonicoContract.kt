/*
 * Contract for the phone directory: the presenter's getTels loads emergency entries, and the view
 * receives them as lists keyed by an Int type.
 */
package com.mx.quadelio.mvp.view.home.telefonico

import com.mx.quadelio.db.entity.EmergenciaEntity
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface DirTelefonicoContract {


    interface View: BaseView<Presenter>{

        fun finishGetTels(result : Map<Int, List<EmergenciaEntity>>)
    }


    interface Presenter : BasePresenter<View>{

        fun getTels()
    }
}
