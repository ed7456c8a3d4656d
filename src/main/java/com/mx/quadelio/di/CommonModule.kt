/*
 * Koin module that registers app-wide singletons, each built once on first request: private
 * SharedPreferences, SessionBean, the AppRoomDatabase instance and ApplicationSchedulerProvider,
 * which is exposed only as SchedulerProvider.
 */
package com.mx.quadelio.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.db.AppRoomDatabase
import com.mx.quadelio.mvp.coroutines.ApplicationSchedulerProvider
import com.mx.quadelio.mvp.coroutines.SchedulerProvider
import org.koin.dsl.module

val commonModule = module {
    single { provideSharedPrefs(get()) }
    single { SessionBean(get()) }
    single { AppRoomDatabase.getIntance(get()) }
    single<SchedulerProvider> { ApplicationSchedulerProvider() }
}

/**
 * Needs an Application already bound in Koin, because get() supplies it.
 */
private fun provideSharedPrefs(application: Application): SharedPreferences =
    application.getSharedPreferences("com.seguros.quadelio", Context.MODE_PRIVATE)
