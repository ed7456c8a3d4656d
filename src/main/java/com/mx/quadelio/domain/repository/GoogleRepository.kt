/*
 * Contract for two remote lookups, a places search and a directory query, each giving one response
 * or one error through an RxJava Single.
 */
package com.mx.quadelio.domain.repository

import com.mx.quadelio.bean.ConsultaDirectorioRequest
import com.mx.quadelio.bean.ConsultaDirectorioResponse
import com.mx.quadelio.bean.PlacesRequestBean
import com.mx.quadelio.bean.PlacesResponseBean
import io.reactivex.Single

interface GoogleRepository {

    fun callSearchPlaces(request: PlacesRequestBean): Single<PlacesResponseBean>

    fun callSearchDirectory(request: ConsultaDirectorioRequest): Single<ConsultaDirectorioResponse>
}
