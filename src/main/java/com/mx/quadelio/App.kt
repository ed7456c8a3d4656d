/*
 * Starts Koin once per process when the Application is created, registering five module sets so
 * later injections can resolve them.
 */
package com.mx.quadelio

import android.app.Application
import com.mx.quadelio.di.commonModule
import com.mx.quadelio.di.networkModule
import com.mx.quadelio.di.presenterModule
import com.mx.quadelio.di.repositoryModule
import com.mx.quadelio.di.viewModelModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class App: Application() {
    override fun onCreate() {
        super.onCreate()

        startKoin {
            androidLogger(Level.NONE)
            // Binds this Application as the Android Context that module definitions can request.
            androidContext(this@App)
            modules(listOf(commonModule, networkModule, repositoryModule, presenterModule, viewModelModule))
        }
    }
}
