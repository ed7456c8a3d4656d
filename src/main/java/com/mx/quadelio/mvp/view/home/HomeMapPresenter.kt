/*
 * Presenter for the home map screen that loads phone numbers, directory entries, policies and a
 * location lookup, and runs place and directory searches, handing each result to the view. Every
 * public method follows one path: a repository call goes through `with(schedulerProvider)` and is
 * subscribed inside `launch`. Success goes to the matching `finish...` callback and failure to
 * `showError`. The only shared state is the nullable `view`, which must be set before these calls
 * for any result to be shown.
 */
package com.mx.quadelio.mvp.view.home

import com.mx.quadelio.bean.ConsultaDirectorioRequest
import com.mx.quadelio.bean.PlacesRequestBean
import com.mx.quadelio.constant.TypeTelsConstant
import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.domain.repository.GoogleRepository
import com.mx.quadelio.domain.repository.HomeRepository
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider

class HomeMapPresenter(private val homeRepository: HomeRepository,private val googleRepository: GoogleRepository, private val schedulerProvider: SchedulerProvider): RxPresenter<HomeMapContract.View>(),HomeMapContract.Presenter {

    /**
     * While this is null, every `view?.` callback below does nothing, so results or errors that
     * arrive after the view is cleared are dropped without failing.
     */
    override var view: HomeMapContract.View? = null


    /**
    * Telefonos
    */
    override fun getTels() {

        launch {
            // Only phones of type `TEL_TYPE_ANA` are requested here, so other types would need a
            // separate call.
            homeRepository.getTelsByType(TypeTelsConstant.TEL_TYPE_ANA).with(schedulerProvider).subscribe ({ response ->
                view?.finishGetTels(response)
            },{ error ->
                view?.showError(error)
            })
        }
    }


    /**
     * Direcciones
     */
    override fun getDirs() {

        launch {
            homeRepository.getDirectorios().with(schedulerProvider).subscribe ({ response ->
                view?.finishGetDirs(response)
            },{ error ->
                view?.showError(error)
            })
        }
    }


    /**
    * Poliza
    */

    override fun getPolizas() {

        launch {
            homeRepository.getPolizas().with(schedulerProvider).subscribe ({ response ->
                view?.finishGetPolizas(response)
            },{ error ->
                view?.showError(error)
            })
        }
    }


    /**
     * Servicio Google
     */

    override fun callSearchPlace(request: PlacesRequestBean) {

        launch {
            // The request is passed back with the response so the view can tie the results to the
            // query that produced them.
            googleRepository.callSearchPlaces(request).with(schedulerProvider).subscribe ({ response ->
                view?.finishSearchPlaces(request, response)
            },{ error ->
                view?.showError(error)
            })
        }
    }


    override fun callSearchDirectory(request: ConsultaDirectorioRequest) {

        launch {
            // As with place searches, the request goes back with the response so the view knows
            // which directory query was answered.
            googleRepository.callSearchDirectory(request).with(schedulerProvider).subscribe ({ response ->
                view?.finishSearchDirectory(request, response)
            },{ error ->
                view?.showError(error)
            })
        }
    }

    override fun callConsultaUbicacion() {

        launch {
            homeRepository.callConsultaUbicacion().with(schedulerProvider).subscribe ({ response ->
                view?.finishConsultaUbicacion(response)
            },{ error ->
                view?.showError(error)
            })
        }
    }

}
