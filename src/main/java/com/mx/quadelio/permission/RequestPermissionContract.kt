package com.mx.quadelio.permission

import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

/**
 *
 * RequestPermission Contract
 *
 * Define las diversas operaciones que se pueden llevar a cabo entre la vista y el
 * presentador
 *
 * */
interface RequestPermissionContract {
    interface Presenter : BasePresenter<View> {
        /**
         * The answer comes back through View.resultRequestPermission, not as a return value.
         */
        fun requestPermission(vararg permissions: String)
    }

    interface View : BaseView<Presenter> {
        /**
         * One flag covers all requested permissions together.
         */
        fun resultRequestPermission(enabled: Boolean)
    }
}
