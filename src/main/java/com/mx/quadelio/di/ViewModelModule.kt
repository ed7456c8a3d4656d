/*
 * Koin module that registers the notification ViewModel, with its one constructor dependency
 * resolved from the container.
 */
package com.mx.quadelio.di

import com.mx.quadelio.bean.NotificacionViewModelBean

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    viewModel { NotificacionViewModelBean(get()) }
}
