/*
 * Defines the contract between the home map screen and its presenter: each Presenter request has a
 * matching View callback that receives its result. Directory and place searches hand the original
 * request back alongside the response, while the three local lookups return plain entity lists.
 */
package com.mx.quadelio.mvp.view.home

import com.mx.quadelio.bean.ConsultaDirectorioRequest
import com.mx.quadelio.bean.ConsultaDirectorioResponse
import com.mx.quadelio.bean.ConsultaUbicacionSinResponse
import com.mx.quadelio.bean.PlacesRequestBean
import com.mx.quadelio.bean.PlacesResponseBean
import com.mx.quadelio.db.entity.DirectorioEntity
import com.mx.quadelio.db.entity.EmergenciaEntity
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface HomeMapContract {

    interface Presenter : BasePresenter<View> {
        fun callConsultaUbicacion()
        fun callSearchDirectory(request: ConsultaDirectorioRequest)
        fun callSearchPlace(request: PlacesRequestBean)
        fun getDirs()
        fun getPolizas()
        fun getTels()
    }

    interface View : BaseView<Presenter> {
        fun finishConsultaUbicacion(response: ConsultaUbicacionSinResponse)
        fun finishSearchDirectory(request: ConsultaDirectorioRequest, result: ConsultaDirectorioResponse) // TODO: Revisar si el request es necesario para la vista
        fun finishSearchPlaces(request: PlacesRequestBean, result: PlacesResponseBean) // TODO: Revisar si el request es necesario para la vista
        /**
         * Each of these three receives the list loaded by the matching getPolizas, getTels or
         * getDirs call on the Presenter.
         */
        fun finishGetPolizas(result: List<PolizaEntity>)
        fun finishGetTels(result: List<EmergenciaEntity>)
        fun finishGetDirs(result: List<DirectorioEntity>)
    }
}
