/*
 * Implements both lookups as Single chains that check connectivity first, then call a data source,
 * then turn the reply into a value or an error. A false connectivity result throws
 * NetworkErrorException with a localized message, so the remote call is never made while offline.
 * Places replies are checked here by their status field, while directory replies are handed to
 * ValidateDataUtils.rxValidateResponse.
 */
package com.mx.quadelio.domain.repository

import android.accounts.NetworkErrorException
import android.content.Context
import com.mx.quadelio.R
import com.mx.quadelio.bean.ConsultaDirectorioRequest
import com.mx.quadelio.bean.ConsultaDirectorioResponse
import com.mx.quadelio.bean.PlacesRequestBean
import com.mx.quadelio.bean.PlacesResponseBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.db.AppRoomDatabase
import com.mx.quadelio.domain.data.AnaDataSource
import com.mx.quadelio.domain.data.GoogleDataSource
import com.mx.quadelio.util.NetworkUtils
import com.mx.quadelio.util.ValidateDataUtils
import io.reactivex.Single

class GoogleRepositoryImpl(
    private val context: Context,
    private val database: AppRoomDatabase,
    private val googleDataSource: GoogleDataSource,
    private val anaDataSource: AnaDataSource,
    private val sessionBean: SessionBean
) : GoogleRepository {

    override fun callSearchPlaces(request: PlacesRequestBean): Single<PlacesResponseBean> {
        return NetworkUtils.rxCheckInternet(context).map { isConnected ->
            if (isConnected) request
            else throw NetworkErrorException(
                context.getString(R.string.msg_network_error)
            )
        }.flatMap {
            // An id of 1 searches by request.type and any other id by request.txtSearch; location,
            // the constant 1000000 and the key from string resources are passed the same way in
            // both branches.
            if (request.id == 1) {
                googleDataSource.callPlaces(
                    request.type,
                    request.location,
                    1000000,
                    context.getString(R.string.google_api_key)
                )
            } else
                googleDataSource.callPlaces(
                    request.txtSearch,
                    request.location,
                    1000000,
                    context.getString(R.string.google_api_key)
                )
        }.map {
            when {
                // Status is compared ignoring case, so "OK" also passes the response through
                // unchanged.
                it.status!!.equals("ok", true) -> it
                // ZERO_RESULTS becomes an error with a localized empty-results message; every
                // other status becomes an error that carries the reply's errorMessage.
                it.status!!.equals("ZERO_RESULTS", true) ->
                    throw Exception(context.getString(R.string.msg_dir_empty_results))
                else -> throw Exception(it.errorMessage)
            }
        }
    }

    override fun callSearchDirectory(request: ConsultaDirectorioRequest): Single<ConsultaDirectorioResponse> {
        // Same offline check as callSearchPlaces; the data source response then goes, with the
        // context, to rxValidateResponse, and that Single becomes this call's result.
        return NetworkUtils.rxCheckInternet(context).map { isConnected ->
            if (isConnected) request
            else throw NetworkErrorException(
                context.getString(R.string.msg_network_error)
            )
        }.flatMap { anaDataSource.callConsultaDirectorio(request) }.flatMap { response ->
            ValidateDataUtils.rxValidateResponse(context, response)
        }
    }
}
