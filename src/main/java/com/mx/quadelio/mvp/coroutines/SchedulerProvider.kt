package com.mx.quadelio.mvp.coroutines

import io.reactivex.Scheduler

/**
 * Allow providing different types of [Scheduler]s.
 */
interface SchedulerProvider {
    /**
     * io() is for blocking calls, ui() for view updates and computation() for CPU-bound work.
     */
    fun io(): Scheduler
    fun ui(): Scheduler
    fun computation(): Scheduler
}
