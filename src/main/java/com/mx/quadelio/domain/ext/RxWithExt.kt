/*
 * Gives Flowable, Observable, Completable and Single one with() call that runs the subscription
 * work on the provider's io scheduler and delivers results on its ui scheduler. Here subscribeOn
 * affects the upstream wherever it is placed, so it does not matter that observeOn comes first.
 */
package com.mx.quadelio.domain.ext

import com.mx.quadelio.mvp.coroutines.SchedulerProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

fun <T> Flowable<T>.with(schedulerProvider: SchedulerProvider): Flowable<T> {
    return observeOn(schedulerProvider.ui()).subscribeOn(schedulerProvider.io())
}

fun <T> Observable<T>.with(schedulerProvider: SchedulerProvider): Observable<T> {
    return observeOn(schedulerProvider.ui()).subscribeOn(schedulerProvider.io())
}

fun Completable.with(schedulerProvider: SchedulerProvider): Completable {
    return observeOn(schedulerProvider.ui()).subscribeOn(schedulerProvider.io())
}

fun <T> Single<T>.with(schedulerProvider: SchedulerProvider): Single<T> {
    return observeOn(schedulerProvider.ui()).subscribeOn(schedulerProvider.io())
}
