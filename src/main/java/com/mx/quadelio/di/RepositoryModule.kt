/*
 * Binds three repository interfaces to their implementations as Koin singletons, each built from
 * the context, database, session bean and data sources held in the same container.
 */
package com.mx.quadelio.di

import com.mx.quadelio.domain.repository.GoogleRepository
import com.mx.quadelio.domain.repository.GoogleRepositoryImpl
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.domain.repository.HomeRepositoryImpl
import com.mx.quadelio.domain.repository.LoginRepository
import com.mx.quadelio.domain.repository.LoginRepositoryImpl
import org.koin.dsl.module

val repositoryModule = module {
    // createdAtStart builds these repositories eagerly when Koin starts, so each dependency they
    // get() must already be declared there or startup fails.
    single<LoginRepository>(createdAtStart = true) {
        LoginRepositoryImpl(
            context = get(),
            database = get(),
            anaDataSource = get(),
            sessionBean = get()
        )
    }

    single<HomeRepository>(createdAtStart = true) {
        HomeRepositoryImpl(
            context = get(),
            database = get(),
            anaDataSource = get(),
            sessionBean= get()
        )
    }

    // Only this repository takes both data sources.
    single<GoogleRepository>(createdAtStart = true) {
        GoogleRepositoryImpl(
            context = get(),
            database = get(),
            googleDataSource = get(),
            anaDataSource = get(),
            sessionBean= get()
        )
    }
}
