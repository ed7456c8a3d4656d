package com.mx.quadelio.mvp.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of every presenter. Each subscription started with launch is kept until unSubscribe
 * disposes it, so no result reaches a view that has gone away.
 */
abstract class RxPresenter<V> : BasePresenter<V> {

    private val disposables = CompositeDisposable()

    fun launch(job: () -> Disposable) {
        disposables.add(job())
    }

    override fun subscribe(view: V) {
        this.view = view
    }

    override fun unSubscribe() {
        // clear, not dispose, so the presenter takes new subscriptions once a view attaches again.
        disposables.clear()
        view = null
    }
}
