/*
 * Binds each screen's presenter contract to a concrete presenter so that views can get presenters
 * through Koin without knowing their classes. Every definition is a factory, so each injection
 * builds a new presenter. Every one also pulls a SchedulerProvider from the container, and most
 * also take a repository. The repositories and the SchedulerProvider must be defined in another
 * module loaded with this one, or Koin fails when a presenter is first requested. The scanner and
 * permission presenters instead receive a FragmentActivity that the caller supplies at injection
 * time.
 */
package com.mx.quadelio.di

import androidx.fragment.app.FragmentActivity
import com.mx.quadelio.domain.repository.GoogleRepository
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.domain.repository.LoginRepository
import com.mx.quadelio.mvp.coroutines.SchedulerProvider
import com.mx.quadelio.mvp.view.home.HomeActivityContract
import com.mx.quadelio.mvp.view.home.HomeActivityPresenter
import com.mx.quadelio.mvp.view.home.HomeFragmentContract
import com.mx.quadelio.mvp.view.home.HomeFragmentPresenter
import com.mx.quadelio.mvp.view.home.HomeMapContract
import com.mx.quadelio.mvp.view.home.HomeMapPresenter
import com.mx.quadelio.mvp.view.home.polizas.PolizasFragmentContract
import com.mx.quadelio.mvp.view.home.polizas.PolizasFragmentPresenter
import com.mx.quadelio.mvp.view.home.polizas.add.AddPolizaFragmentContract
import com.mx.quadelio.mvp.view.home.polizas.add.AddPolizaFragmentPresenter
import com.mx.quadelio.mvp.view.home.polizas.edit.EditPolizaFragmentContract
import com.mx.quadelio.mvp.view.home.polizas.edit.EditPolizaFragmentPresenter
import com.mx.quadelio.mvp.view.home.request.RequestServiceFragmentContract
import com.mx.quadelio.mvp.view.home.request.RequestServiceFragmentPresenter
import com.mx.quadelio.mvp.view.home.telefonico.DirTelefonicoContract
import com.mx.quadelio.mvp.view.home.telefonico.DirTelefonicoPresenter
import com.mx.quadelio.mvp.view.login.LoginContract
import com.mx.quadelio.mvp.view.login.LoginPresenter
import com.mx.quadelio.mvp.view.login.register.RegisterContract
import com.mx.quadelio.mvp.view.login.register.RegisterPresenter
import com.mx.quadelio.mvp.view.notification.NotificacionFragmentContract
import com.mx.quadelio.mvp.view.notification.NotificacionFragmentPresenter
import com.mx.quadelio.mvp.view.notification.detail.DetailNFragmentContract
import com.mx.quadelio.mvp.view.notification.detail.DetailNFragmentPresenter
import com.mx.quadelio.mvp.view.scanner.ScannerContract
import com.mx.quadelio.mvp.view.scanner.ScannerPresenter
import com.mx.quadelio.mvp.view.splash.SplashContract
import com.mx.quadelio.mvp.view.splash.SplashPresenter
import com.mx.quadelio.permission.RequestPermissionContract
import com.mx.quadelio.permission.RequestPermissionPresenter
import org.koin.dsl.module

/**
 * Has to be loaded into Koin together with the modules that provide the repositories and the
 * scheduler provider that these definitions request.
 */
val presenterModule = module {

    /*Presenters for Views*/
    factory {
        // The cast makes Koin register this definition under LoginContract.Presenter, so it is
        // looked up by the contract type. Asking for LoginPresenter directly would find no
        // definition. The same holds for every factory below.
        LoginPresenter(
            get<LoginRepository>(),
            get<SchedulerProvider>()
        ) as LoginContract.Presenter
    }

    factory {
        RegisterPresenter(
            get<LoginRepository>(),
            get<SchedulerProvider>()
        ) as RegisterContract.Presenter
    }

    // A factory rather than a single, so each injection gets its own presenter and no presenter
    // state is shared between the places that inject it.
    factory {
        HomeActivityPresenter(
            get<HomeRepository>(),
            get<SchedulerProvider>()
        ) as HomeActivityContract.Presenter
    }

    factory {
        DirTelefonicoPresenter(
            get<HomeRepository>(),
            get<SchedulerProvider>()
        ) as DirTelefonicoContract.Presenter
    }

    // The only definition that also needs GoogleRepository, so that type must be declared in a
    // loaded module as well.
    factory {
        HomeMapPresenter(
            get<HomeRepository>(),
            get<GoogleRepository>(),
            get<SchedulerProvider>()
        ) as HomeMapContract.Presenter
    }

    factory {
        PolizasFragmentPresenter(
            get<HomeRepository>(),
            get<SchedulerProvider>()
        ) as PolizasFragmentContract.Presenter
    }

    factory {
        AddPolizaFragmentPresenter(
            get<HomeRepository>(),
            get<SchedulerProvider>()
        ) as AddPolizaFragmentContract.Presenter
    }


    // Needs both LoginRepository and HomeRepository, so both must be resolvable before the splash
    // presenter can be built.
    factory {
        SplashPresenter(
            get<LoginRepository>(),
            get<HomeRepository>(),
            get<SchedulerProvider>()
        ) as SplashContract.Presenter
    }

    factory {
        EditPolizaFragmentPresenter(
            get<HomeRepository>(),
            get<SchedulerProvider>()
        ) as EditPolizaFragmentContract.Presenter
    }

    factory {
        RequestServiceFragmentPresenter(
            get<HomeRepository>(),
            get<SchedulerProvider>()
        ) as RequestServiceFragmentContract.Presenter
    }

    factory {
        HomeFragmentPresenter(
            get<HomeRepository>(),
            get<SchedulerProvider>()
        ) as HomeFragmentContract.Presenter
    }

    factory {
        NotificacionFragmentPresenter(
            get<HomeRepository>(),
            get<SchedulerProvider>()
        ) as NotificacionFragmentContract.Presenter
    }

    factory {
        DetailNFragmentPresenter(
            get<HomeRepository>(),
            get<SchedulerProvider>()
        ) as DetailNFragmentContract.Presenter
    }

    // The destructured parameter means the caller must pass the activity through parametersOf when
    // injecting, and resolution fails without it. Each call yields a presenter built around the
    // activity that was passed in.
    factory { (activity: FragmentActivity) ->
        ScannerPresenter(
            activity,
            get<SchedulerProvider>()
        ) as ScannerContract.Presenter
    }

    // Follows the same parameter rule as the scanner factory: the activity comes from the caller,
    // not from the container.
    factory { (activity: FragmentActivity) ->
        RequestPermissionPresenter(
            activity,
            get<SchedulerProvider>()
        ) as RequestPermissionContract.Presenter
    }
}
