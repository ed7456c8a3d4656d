/*
 * View contract exposing its presenter and one callback for reporting errors.
 */
package com.mx.quadelio.mvp.base

interface BaseView<T : BasePresenter<*>> {
    val presenter: T
    fun showError(error: Throwable)
}
