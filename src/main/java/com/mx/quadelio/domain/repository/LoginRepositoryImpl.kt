/*
 * Builds RxJava Single chains for login, password recovery, registration, and registration from a
 * policy lookup. Each chain starts with an internet check, and every server response passes
 * through ValidateDataUtils.rxValidateResponse before its datos are read. The login chain stores
 * the user and catalog rows in the Room database and keeps the user and asegurado data in the
 * SessionBean. Both registration paths end by building a LoginRequestBean and calling
 * callLoginService, so a successful registration emits the same logged-in UserEntity as a direct
 * login.
 */
package com.mx.quadelio.domain.repository

import android.accounts.NetworkErrorException
import android.content.Context

import com.mx.quadelio.R
import com.mx.quadelio.bean.CatalogosGeneralesRequestBean
import com.mx.quadelio.bean.ConsultaDatosAseguradoRequestBean
import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.bean.ConsultaPolizaResponseBean
import com.mx.quadelio.bean.LoginRequestBean
import com.mx.quadelio.bean.RecoveryPassRequestBean
import com.mx.quadelio.bean.RecoveryPassResponseBean
import com.mx.quadelio.bean.RegisterRequestBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.db.AppRoomDatabase
import com.mx.quadelio.db.entity.UserEntity
import com.mx.quadelio.domain.data.AnaDataSource
import com.mx.quadelio.util.NetworkUtils
import com.mx.quadelio.util.ValidateDataUtils

import io.reactivex.Single

/**
 * sessionBean is read and written by the login chain: dataUsr and dataAsegurado are set there, and
 * its fcmToken fills idDispositivoNtf in the catalog, register and registration-login requests.
 */
class LoginRepositoryImpl(private val context: Context,
                          private val database: AppRoomDatabase,
                          private val anaDataSource: AnaDataSource,
                          private val sessionBean: SessionBean): LoginRepository {

    /**
     * Nothing runs until the Single is subscribed. The login, catalog and asegurado calls run in
     * that order, and each must pass validation before the next starts.
     */
    override fun callLoginService(request: LoginRequestBean): Single<UserEntity> {
        return NetworkUtils.rxCheckInternet(context)
            .map {
                // A false check fails the chain here before any request is sent. The exception
                // still reaches the doOnError below, which clears the session and user table even
                // though nothing was stored yet.
                if (it) request
                else throw NetworkErrorException(context.getString(R.string.msg_network_error))
            }
            .flatMap { requestBean -> anaDataSource.callLogin(requestBean) }
            .flatMap { response -> ValidateDataUtils.rxValidateResponse(context, response) }
            .map {
                val userEntity = it.datos!!.model
                // The user is written to the table and the session before the catalogs are
                // fetched, so the doOnError below has a user row to remove if a later step fails.
                database.userDao().insert(userEntity)
                sessionBean.dataUsr = userEntity
                userEntity
            }
            .flatMap {
                val requestCatalogosBean = CatalogosGeneralesRequestBean().apply {
                    this.clave = it.clave
                    this.idDispositivoNtf = sessionBean.fcmToken
                }
                anaDataSource.callCatalogos(requestCatalogosBean)
            }
            .flatMap { responseCatalogos ->
                ValidateDataUtils.rxValidateResponse(context, responseCatalogos)
            }
            .map {
                // Only the first element of datos is read. A null or empty list skips all three
                // inserts and the login goes on. Each of directorios, emergencias and polizas is
                // inserted only when non-null, so a missing group leaves its table untouched.
                if(it.datos?.isNotEmpty() == true) {
                    it.datos!![0].directorios?.let {
                        database.directorioDao().insert(it.model)
                    }
                    it.datos!![0].emergencias?.let {
                        database.emergenciaDao().insert(it.model)
                    }
                    it.datos!![0].polizas?.let {
                        database.polizaDao().insert(it.model)
                    }
                }
                // The catalog response replaces the stream item, so the user saved after the login
                // is read back from the session. The next call needs its dispositivo.
                sessionBean.dataUsr!!
            }
            .flatMap { loginItem ->
                anaDataSource.callConsultaDatosAsegurado(ConsultaDatosAseguradoRequestBean().apply { this.idDispositivo = loginItem.dispositivo })
            }
            .flatMap { response -> ValidateDataUtils.rxValidateResponse(context, response) }
            .doOnError {
                // Any failure up to this point, whether network, validation, a null from datos!!
                // or the catalog or asegurado call, clears the session and deletes the user stored
                // after the login, so a half-finished login leaves no saved user. The final map
                // below is not covered.
                sessionBean.clear()
                database.userDao().deleteAll()
            }
            .map {
                // Asegurado data is kept only in the session, not the database. The doFinally that
                // follows runs after success, error or disposal, so the session is saved even
                // right after doOnError has cleared it.
                sessionBean.dataAsegurado = it
                sessionBean.dataUsr!!
            }
            .doFinally { sessionBean.save() }
    }

    /**
     * Recovery keeps no local state: it checks connectivity, sends the request and emits the
     * validated response unchanged.
     */
    override fun callRecoveryPassService(request: RecoveryPassRequestBean): Single<RecoveryPassResponseBean> {
        return NetworkUtils.rxCheckInternet(context)
            .map {
                if (it) request
                else throw NetworkErrorException(context.getString(R.string.msg_network_error))
            }
            .flatMap { requestBean -> anaDataSource.callRecoveryPass(requestBean) }
            .flatMap { response -> ValidateDataUtils.rxValidateResponse(context, response) }
    }

    override fun callRegisterService(request: RegisterRequestBean): Single<UserEntity> {
        return NetworkUtils.rxCheckInternet(context)
            .map {
                if (it) request
                else throw NetworkErrorException(context.getString(R.string.msg_network_error))
            }
            .flatMap { requestBean -> anaDataSource.callRegister(requestBean) }
            .flatMap { response -> ValidateDataUtils.rxValidateResponse(context, response) }
            .map {
                // The login takes correo from the register response but the password from the
                // caller's original request.
                LoginRequestBean().apply {
                    this.correo = it.datos!!.correo
                    this.password = request.password
                    this.idDispositivoNtf = sessionBean.fcmToken
                }
            }
            .flatMap {
                // This runs the full login chain, so a failure there clears the session and user
                // table, and nothing in this chain undoes the registration.
                callLoginService(it)
            }
    }

    override fun callConsultaPolizaRegistro(request: ConsultaPolizaRequestBean): Single<UserEntity> {
        // After registration the stream carries the register response, so the poliza item is kept
        // here. Its correo, password and telefono are needed again for the login.
        var responseConsultaPoliza: ConsultaPolizaResponseBean.ItemPoliza? = null
        return NetworkUtils.rxCheckInternet(context)
            .map {
                if (it) request
                else throw NetworkErrorException(context.getString(R.string.msg_network_error))
            }
            .flatMap { requestBean -> anaDataSource.callConsultapoliza(requestBean) }
            .flatMap { response -> ValidateDataUtils.rxValidateResponse(context, response) }
            .flatMap {
                // The validated datos are turned into a single ItemPoliza, which both fills the
                // register request and is kept for the login.
                ValidateDataUtils.rxValidateResponseConsultaPoliza(it.datos!!) }
            .map {
                responseConsultaPoliza = it
                RegisterRequestBean().apply {
                    this.poliza = it.polizak.toString()
                    this.asegurado = it.asegurado
                    this.polizaAlias = it.aliask
                    this.telefono = it.telefono
                    this.placas = it.placas
                    this.color = it.color
                    this.correo = it.correo
                    this.password = it.password
                    // inciso is set only when the poliza item has one; otherwise the bean keeps
                    // its default.
                    it.inciso?.let { inciso -> this.inciso = inciso.toInt() }
                    this.idDispositivoNtf = sessionBean.fcmToken
                }
            }
            // Registered only: the login below is the chain's one login.
            .flatMap { register -> anaDataSource.callRegister(register) }
            .flatMap { response -> ValidateDataUtils.rxValidateResponse(context, response) }
            .map {
                LoginRequestBean().apply {
                    // The !! holds because the earlier map always assigns responseConsultaPoliza
                    // before this step runs. The variable belongs to each call, so Singles from
                    // separate calls don't share it.
                    this.correo = responseConsultaPoliza!!.correo
                    this.password = responseConsultaPoliza!!.password
                    this.telefono = responseConsultaPoliza!!.telefono
                    this.idDispositivoNtf = sessionBean.fcmToken
                }
            }
            .flatMap { callLoginService(it) }
    }
}
