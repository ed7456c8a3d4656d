/*
 * MVP contract that pairs a view switching the camera on or off with a presenter that requests
 * camera permission.
 */
package com.mx.quadelio.mvp.view.scanner

import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface ScannerContract {
    interface View : BaseView<Presenter> {
        fun enabledCamera(enabled: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun requestCamera()
    }
}
