/*
 * Contract for presenters that hold a nullable view, with subscribe and unSubscribe calls.
 */
package com.mx.quadelio.mvp.base

interface BasePresenter<V> {
    var view : V?
    fun subscribe(view : V)
    fun unSubscribe()
}
