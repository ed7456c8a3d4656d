/*
 * Supplies the RxJava schedulers used at runtime: the shared I/O and computation pools, plus the
 * Android main thread for delivering results to the UI.
 */
package com.mx.quadelio.mvp.coroutines

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Implementation of the [SchedulerProvider] for the real application.
 */
class ApplicationSchedulerProvider : SchedulerProvider {

    override fun io(): Scheduler {
        return Schedulers.io()
    }
    override fun ui(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
    override fun computation(): Scheduler {
        return Schedulers.computation()
    }
}
