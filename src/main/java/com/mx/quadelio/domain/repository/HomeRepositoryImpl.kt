/*
 * Gives the home screen its data by joining calls made through anaDataSource with the Room
 * database and the shared SessionBean. Most remote methods run the same chain: rxCheckInternet, a
 * map that throws NetworkErrorException when offline and builds the request, the remote call, then
 * ValidateDataUtils.rxValidateResponse, and last a step that writes to the database or the
 * session. Some reads (phones, policies, notifications, menu, WhatsApp url) catch every error and
 * answer from the local table or the session value instead. Most request builders use
 * sessionBean.dataUsr with !!, so they need a logged-in user, and callConsultaUbicacion polls
 * without end until tracking ends.
 */
package com.mx.quadelio.domain.repository

import android.accounts.NetworkErrorException
import android.content.Context

import com.mx.quadelio.R
import com.mx.quadelio.bean.ActualizaTelRequestBean
import com.mx.quadelio.bean.ActualizaTelResponseBean
import com.mx.quadelio.bean.CatalogoEmergenciaRequestBean
import com.mx.quadelio.bean.ConsultaNotificacionesRequestBean
import com.mx.quadelio.bean.ConsultaNotificacionesResponseBean
import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.bean.ConsultaPolizasRequestBean
import com.mx.quadelio.bean.ConsultaPromoRequestBean
import com.mx.quadelio.bean.ConsultaPromoResponseBean
import com.mx.quadelio.bean.ConsultaReparacionRequest
import com.mx.quadelio.bean.ConsultaReparacionResponse
import com.mx.quadelio.bean.ConsultaTelAsistenciaResponseBean
import com.mx.quadelio.bean.ConsultaUbicacionSinRequest
import com.mx.quadelio.bean.ConsultaUbicacionSinResponse
import com.mx.quadelio.bean.ConsultaUrlRequestBean
import com.mx.quadelio.bean.ConsultaUrlResponseBean
import com.mx.quadelio.bean.ConsultaUrlWhatsResponseBean
import com.mx.quadelio.bean.ContentLocationBean
import com.mx.quadelio.bean.DeletePolizaRequestBean
import com.mx.quadelio.bean.ImprimePolizaRequestBean
import com.mx.quadelio.bean.ImprimePolizaResponseBean
import com.mx.quadelio.bean.MenuResponseBean
import com.mx.quadelio.bean.RegistraPolizaRequestBean
import com.mx.quadelio.bean.RegistraSolicitudRequestBean
import com.mx.quadelio.bean.RegistraSolicitudResponseBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.bean.UpdateNotificacionesRequestBean
import com.mx.quadelio.bean.ValidaSMSRequestBean
import com.mx.quadelio.bean.ValidaSMSResponseBean
import com.mx.quadelio.constant.TypeTelsConstant
import com.mx.quadelio.db.AppRoomDatabase
import com.mx.quadelio.db.entity.DirectorioEntity
import com.mx.quadelio.db.entity.EmergenciaEntity
import com.mx.quadelio.db.entity.NotificacionEntity
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.domain.data.AnaDataSource
import com.mx.quadelio.exception.SeguimientoException
import com.mx.quadelio.util.NetworkUtils
import com.mx.quadelio.util.ValidateDataUtils

import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The sessionBean is read and changed by many methods here, and several of them call save on it,
 * so its fields carry state from one call to the next, such as the service request that
 * callConsultaUbicacion later polls.
 */
class HomeRepositoryImpl(
        private val context: Context,
        private val database: AppRoomDatabase,
        private val anaDataSource: AnaDataSource,
        private val sessionBean: SessionBean
) : HomeRepository {

    /**
     * Refreshes the emergency catalog from the server, then answers from the local table filtered
     * by type; onErrorReturn turns any failure (offline, rejected response, a null dataUsr) into
     * that same local read, so callers get cached rows rather than an error.
     */
    override fun getTelsByType(type: Int): Single<List<EmergenciaEntity>> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    // Throwing inside map makes the Single fail before any request is sent; in
                    // this method the failure ends up in onErrorReturn below.
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    val request = CatalogoEmergenciaRequestBean()
                    // A null dataUsr throws here, and the resulting error is handled like any
                    // other failure in the chain.
                    request.cveUsuario = sessionBean.dataUsr!!.clave
                    request.idDispositivo = sessionBean.fcmToken
                    request
                }.flatMap {
                    anaDataSource.callCatalogosEmergencia(it)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }.doOnSuccess {
                    // Only the first element of datos is read, and a null or empty list or a null
                    // emergencias leaves the table as it was.
                    if (it.datos != null && !it.datos!!.isEmpty()) {
                        val datos = it.datos!![0].emergencias
                        if (datos != null) {
                            // deleteAll before insert replaces the catalog instead of merging, so
                            // rows the server no longer sends are dropped.
                            database.emergenciaDao().deleteAll()
                            database.emergenciaDao().insert(datos.model)
                        }
                    }
                }.map {
                    // The type filter runs on the table after the refresh, not on the raw
                    // response.
                    database.emergenciaDao().getByType(type)
                }.onErrorReturn {
                    database.emergenciaDao().getByType(type)
                }
    }

    /**
     * Same refresh as getTelsByType but answers with both groups through getTelsOffline;
     * onErrorResumeNext falls back to that local read, and only an error from the read itself
     * reaches the caller.
     */
    override fun getTels(): Single<Map<Int, List<EmergenciaEntity>>> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    val request = CatalogoEmergenciaRequestBean()
                    request.cveUsuario = sessionBean.dataUsr!!.clave
                    request.idDispositivo = sessionBean.fcmToken
                    request
                }.flatMap {
                    anaDataSource.callCatalogosEmergencia(it)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }.doOnSuccess {
                    if (it.datos != null && !it.datos!!.isEmpty()) {
                        val datos = it.datos!![0].emergencias
                        if (datos != null) {
                            database.emergenciaDao().deleteAll()
                            database.emergenciaDao().insert(datos.model)
                        }
                    }
                }.flatMap {
                    getTelsOffline()
                }.onErrorResumeNext {
                    getTelsOffline()
                }
    }

    /**
     * Reads both phone types from the database into one map; both keys are always present, so a
     * type with no rows maps to an empty list rather than being absent.
     */
    private fun getTelsOffline(): Single<Map<Int, List<EmergenciaEntity>>> {
        return Single.create { emitter ->
            try {
                // key 1 holds the ANA phones, key 2 the public ones
                val map: MutableMap<Int, ArrayList<EmergenciaEntity>> = HashMap()
                map[TypeTelsConstant.TEL_TYPE_ANA] = ArrayList<EmergenciaEntity>()
                map[TypeTelsConstant.TEL_TYPE_PUBLIC] = ArrayList<EmergenciaEntity>()
                val mlsTelsAna = database.emergenciaDao().getByType(TypeTelsConstant.TEL_TYPE_ANA)
                val mlsTelsPublic = database.emergenciaDao().getByType(TypeTelsConstant.TEL_TYPE_PUBLIC)
                // The !! cannot throw, because both keys were put into the map just above.
                map[TypeTelsConstant.TEL_TYPE_ANA]!!.addAll(mlsTelsAna)
                map[TypeTelsConstant.TEL_TYPE_PUBLIC]!!.addAll(mlsTelsPublic)
                emitter.onSuccess(map)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }


    /**
     * Copies the DAO result into a new ArrayList on each subscription; any exception from the
     * query is passed to onError.
     */
    override fun getPolizas(): Single<List<PolizaEntity>> {
        return Single.create { emitter ->
            try {
                val list = ArrayList<PolizaEntity>()
                list.addAll(database.polizaDao().getAll())
                emitter.onSuccess(list)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Same local read pattern as getPolizas, for the directory table.
     */
    override fun getDirectorios(): Single<List<DirectorioEntity>> {
        return Single.create { emitter ->
            try {
                val list = ArrayList<DirectorioEntity>()
                list.addAll(database.directorioDao().getAll())
                emitter.onSuccess(list)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }


    /**
     * Registers a policy on the server and, once the response is validated, stores it locally with
     * the server id, e.g. idPoliza "1234" becomes 1234L.
     */
    override fun addPoliza(request: RegistraPolizaRequestBean): Single<PolizaEntity> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    request
                }.flatMap {
                    anaDataSource.callRegistraPoliza(it)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }.map {
                    // The null datos, null idPoliza or non-numeric id throws here and fails the
                    // Single before anything is inserted.
                    val polizaEntity = PolizaEntity(it.datos!!.idPoliza!!.toLong())
                    // The stored fields come from the request, not from the response; only the id
                    // is taken from the server.
                    polizaEntity.asegurado = request.asegurado
                    polizaEntity.polizaK = request.poliza
                    polizaEntity.color = request.color
                    polizaEntity.inciso = request.inciso
                    polizaEntity.placas = request.placas
                    polizaEntity.aliasK = request.polizaAlias
                    // The insert runs only after validation, so a rejected registration writes
                    // nothing locally.
                    database.polizaDao().insert(polizaEntity)
                    polizaEntity
                }
    }

    /**
     * Sends the entity's current values through the same callRegistraPoliza endpoint as addPoliza,
     * now with idPoliza set, and updates the local row only after the server accepts them; on any
     * failure the table keeps its old row.
     */
    override fun updatePoliza(polizaEntity: PolizaEntity): Single<PolizaEntity> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    polizaEntity
                }.map {
                    val request = RegistraPolizaRequestBean()
                    // The Long id goes out as text, e.g. 1234L becomes "1234".
                    request.idPoliza = polizaEntity.id.toString()
                    request.cveUsuario = sessionBean.dataUsr!!.clave
                    request.asegurado = polizaEntity.asegurado
                    request.poliza = polizaEntity.polizaK
                    request.polizaAlias = polizaEntity.aliasK
                    request.inciso = polizaEntity.inciso
                    request.color = polizaEntity.color
                    request.placas = polizaEntity.placas
                    request
                }.flatMap {
                    anaDataSource.callRegistraPoliza(it)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }.flatMap {
                    updatePolizaDB(polizaEntity)
                }
    }

    /**
     * Deletes the given policies on the server in one request and then from the local table.
     */
    override fun deletePolizas(polizas: ArrayList<PolizaEntity>): Single<Unit> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    polizas
                }.map {
                    // Joins the ids with commas and no trailing comma, e.g. ids 5, 9, 12 give
                    // "5,9,12"; an empty list gives "".
                    var ids = ""
                    for (i in 0 until polizas.size) {
                        ids += polizas[i].id
                        if (i < polizas.size - 1) ids += ","
                    }
                    val request = DeletePolizaRequestBean()
                    request.cveUsuario = sessionBean.dataUsr!!.clave
                    request.idPoliza = ids
                    request.idDispositivoNtf = sessionBean.fcmToken
                    request.idDispositivo = sessionBean.dataUsr!!.clave
                    request
                }.flatMap {
                    anaDataSource.callEliminaPoliza(it)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }.map {
                    // Local rows are deleted one by one after validation; if one delete throws,
                    // the later ones are not run and the Single fails.
                    for (polizaEntity in polizas) {
                        database.polizaDao().delete(polizaEntity)
                    }
                }
    }


    /**
     * Wipes every Room table and the session without calling the server; Room does not allow
     * clearAllTables on the main thread, so this must be subscribed on a background scheduler.
     */
    override fun logout(): Single<Unit> {
        return Single.create {
            try {
                database.clearAllTables()
                sessionBean.clear()
                it.onSuccess(Unit)
            } catch (e: Throwable) {
                it.onError(e)
            }
        }
    }

    /**
     * Looks up a policy, checks it with rxValidateResponseConsultaPoliza, copies the returned data
     * into a RegistraPolizaRequestBean and hands it to addPoliza, which checks the network again
     * and makes a second server call to register it.
     */
    override fun callConsultaPolizaAlta(request: ConsultaPolizaRequestBean): Single<PolizaEntity> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    request
                }.flatMap {
                    anaDataSource.callConsultapoliza(it)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }.flatMap {
                    // datos!! throws when the validated response has no data, failing the chain
                    // before the registration.
                    ValidateDataUtils.rxValidateResponseConsultaPoliza(it.datos!!)
                }.map {
                    val registraRequest = RegistraPolizaRequestBean()
                    registraRequest.idDispositivoNtf = sessionBean.fcmToken
                    registraRequest.poliza = it.polizak.toString()
                    registraRequest.asegurado = it.asegurado
                    registraRequest.cveUsuario = sessionBean.dataUsr!!.clave
                    registraRequest.placas = it.placas
                    registraRequest.color = it.color
                    registraRequest.polizaAlias = it.aliask
                    val inciso = it.inciso
                    // When inciso is null the request keeps its default inciso.
                    if (inciso != null)
                        registraRequest.inciso = inciso.toInt()
                    registraRequest
                }.flatMap {
                    addPoliza(it)
                }
    }

    /**
     * Registers a service request and keeps the validated response in the session, adding
     * cveServicio from the request, then saves; callConsultaUbicacion later reads datos.reporte
     * from this stored value.
     */
    override fun callRegistraServicio(request: RegistraSolicitudRequestBean): Single<RegistraSolicitudResponseBean> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    request
                }.flatMap {
                    anaDataSource.callRegistraSolicitud(it)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }.doOnSuccess {
                    sessionBean.solicitaServicio = it
                    sessionBean.solicitaServicio?.cveServicio = request.cveServicio
                    sessionBean.save()
                }
    }

    /**
     * Polls the tracking of the current service request with no network check: each pass sends one
     * request, waits, emits, and repeat() subscribes again, so polling ends only when an error is
     * thrown.
     */
    override fun callConsultaUbicacion(): Flowable<ConsultaUbicacionSinResponse> {
        // Building the request inside flatMap runs again on every repeat, so each poll reads the
        // current solicitaServicio from the session.
        return Single.just(true).flatMap {
            val request = ConsultaUbicacionSinRequest()
            // With no stored request the claim number is null and the call is still sent.
            request.claimNumber = sessionBean.solicitaServicio?.datos?.reporte
            anaDataSource.callConsultaSin(request)
        }.onErrorReturn {
            val bean = ConsultaUbicacionSinResponse()
            bean.datos = ConsultaUbicacionSinResponse.ItemConsultaUbicacion()
            bean
        }.map {
            // Arrival, cancellation or missing data clears the stored request and location and
            // saves the session before stopping.
            if (it.datos == null || it.datos!!.arrived || it.datos!!.canceled) {
                sessionBean.solicitaServicio = null
                sessionBean.location = ContentLocationBean(0.0, 0.0)
                sessionBean.save()
                // This exception is how polling stops: repeat resubscribes only on success, so the
                // error ends the Flowable and subscribers must treat SeguimientoException as the
                // end of tracking, both for arrival and for cancellation.
                throw SeguimientoException("arrived")
            } else
                Thread.sleep(it.datos!!.time)

            it
        }.repeat()
    }

    /**
     * Wraps the DAO update in a Single so updatePoliza can flatMap into it after the server reply.
     */
    private fun updatePolizaDB(polizaEntity: PolizaEntity): Single<PolizaEntity> {
        return Single.create { emitter ->
            try {
                database.polizaDao().update(polizaEntity)
                emitter.onSuccess(polizaEntity)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
    }

    /**
     * After the server accepts the new number, sets it on the session user and writes that user
     * row to the database.
     */
    override fun callActualizaTelefono(request: ActualizaTelRequestBean): Single<ActualizaTelResponseBean> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    request
                }.flatMap {
                    anaDataSource.callActualizaTel(it)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }.doOnSuccess {
                    sessionBean.dataUsr!!.telefono = request.telefono
                    database.userDao().update(sessionBean.dataUsr!!)
                }
    }

    /**
     * endPoint is handed to the data source unchanged, so the caller chooses which url query is
     * made.
     */
    override fun callConsultaUrl(endPoint: String, request: ConsultaUrlRequestBean): Single<ConsultaUrlResponseBean> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    request
                }.flatMap {
                    anaDataSource.callConsultaUrl(endPoint,it)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }
    }

    /**
     * The map emits an empty string only to carry the network check into flatMap, because this
     * call takes no request.
     */
    override fun callConsultaTelAsistencia(): Single<ConsultaTelAsistenciaResponseBean> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    ""
                }.flatMap {
                    anaDataSource.callConsultaTelAsistencia()
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }
    }

    /**
     * The request uses the user's dispositivo field, not the fcmToken used by the catalog
     * requests.
     */
    override fun callConsultaPromo(): Single<ConsultaPromoResponseBean> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    val request = ConsultaPromoRequestBean()
                    request.idDispositivo = sessionBean.dataUsr!!.dispositivo
                    request
                }.flatMap {
                    anaDataSource.callConsultaPromocion(it)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }
    }

    /**
     * Fetches notifications, adds them to the local table and answers with every stored
     * notification, including earlier ones.
     */
    override fun callConsultaNotificaciones(): Single<List<NotificacionEntity>> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    val request = ConsultaNotificacionesRequestBean()
                    request.idDispositivo = sessionBean.dataUsr!!.dispositivo
                    request
                }.flatMap {
                    anaDataSource.callConsultaNotificaciones(it)
                }.onErrorReturn {
                    val response = ConsultaNotificacionesResponseBean()
                    response.validacion = true
                    response.datos = ArrayList()

                    response
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }.map {
                    // Errors from validation or from the database after this point are not caught
                    // and reach the subscriber.
                    database.notificacionDao().insert(it.model)
                    database.notificacionDao().getAll()
                }
    }

    /**
     * Deletes notifications only locally; an exception thrown by a delete inside Single.create is
     * still delivered to onError by RxJava.
     */
    override fun deleteNotificaciones(notificaciones: ArrayList<NotificacionEntity>): Single<Unit> {
        return Single.create {
            for (notificacion in notificaciones)
                database.notificacionDao().delete(notificacion)
            it.onSuccess(Unit)
        }
    }

    /**
     * Updates the notification locally first, so the new state persists even offline, then reports
     * it to the server; there is no network check and no rxValidateResponse, so any successful
     * reply counts.
     */
    override fun updateStatusNotificacion(notificacion: NotificacionEntity): Single<Unit> {
        return Single.just(notificacion)
                .map {
                    database.notificacionDao().update(it)
                    it
                }.map {
                    val request = UpdateNotificacionesRequestBean()
                    request.idDispositivo = sessionBean.dataUsr!!.dispositivo
                    request.idNotificacion = it.id
                    request
                }.flatMap {
                    anaDataSource.callAtualizaNotificacion(it)
                }.doOnSuccess {
                    notificacion.synchronized = true
                    database.notificacionDao().update(notificacion)
                }.map { }
    }

    /**
     * Inserts the server's policy list into the local table and answers with all local policies;
     * any failure, offline included, falls back to the local list alone.
     */
    override fun callConsultaPolizas(): Single<List<PolizaEntity>> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    val request = ConsultaPolizasRequestBean()
                    request.clave = sessionBean.dataUsr!!.clave
                    request
                }.flatMap {
                    anaDataSource.callConsultapolizas(it)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }.doOnSuccess {
                    // Insert adds rows but removes none, so local policies absent from the server
                    // response stay in the table.
                    database.polizaDao().insert(it.model)
                }.flatMap {
                    getPolizas()
                }.onErrorResumeNext {
                    getPolizas()
                }
    }

    override fun callConsultaSReparacion(request: ConsultaReparacionRequest): Single<ConsultaReparacionResponse> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    val polizasRequest = ConsultaPolizasRequestBean()
                    polizasRequest.clave = sessionBean.dataUsr!!.clave
                    polizasRequest
                }.flatMap {
                    // The ConsultaPolizasRequestBean built in the map above only carries the network
                    // check forward and is not sent.
                    anaDataSource.callConsultaReparacion(request)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }.doOnSuccess {
                    // With null datos the session is left untouched; otherwise the link is stored
                    // when respuesta is true and cleared to null when it is false.
                    val datos = it.datos
                    if (datos != null) {
                        sessionBean.urlSeguimientoReparacion = if (datos.respuesta) datos.link else null
                        sessionBean.save()
                    }
                }
    }

    /**
     * Standard check, call and validate chain; the response is returned without saving anything.
     */
    override fun callImprimePoliza(request: ImprimePolizaRequestBean): Single<ImprimePolizaResponseBean> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    request
                }.flatMap {
                    anaDataSource.callImprimePoliza(request)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }
    }

    /**
     * Loads the presentation menu without a network check; on any error it reuses the menu stored
     * in the session.
     */
    override fun callMenuPresentacion(): Single<MenuResponseBean.Datos> {
        return anaDataSource.callIMenuPresentacion()
                .onErrorReturn {
                    val bean = MenuResponseBean()
                    bean.datos = sessionBean.menuPresentacion
                    bean
                }.map {
                    // A response without datos keeps the stored menu, so the method answers with
                    // the last known menu and saves the session either way.
                    sessionBean.menuPresentacion = if (it.datos == null) sessionBean.menuPresentacion else it.datos!!
                    sessionBean.save()
                    sessionBean.menuPresentacion
                }
    }

    /**
     * Same cache pattern as callMenuPresentacion for the WhatsApp url: any error or missing url
     * keeps the value already in the session.
     */
    override fun callConsultaUrlWhats(): Single<String> {
        return anaDataSource.callConsultaUrlWhats()
                .onErrorReturn {
                    val bean = ConsultaUrlWhatsResponseBean()
                    val datos = ConsultaUrlWhatsResponseBean.Datos()
                    datos.urlwhats = sessionBean.urlWhats
                    bean.datos = datos
                    bean
                }.map {
                    // Only a non-null urlwhats replaces the stored value, e.g. a reply with null
                    // datos leaves sessionBean.urlWhats unchanged.
                    sessionBean.urlWhats = if(it.datos?.urlwhats  == null) sessionBean.urlWhats else it.datos?.urlwhats!!
                    sessionBean.save()
                    sessionBean.urlWhats
                }
    }

    /**
     * Standard check, call and validate chain; the validated response is returned to the caller
     * with no local side effects.
     */
    override fun callValidaSMS(request: ValidaSMSRequestBean): Single<ValidaSMSResponseBean> {
        return NetworkUtils.rxCheckInternet(context)
                .map {
                    if (!it) throw NetworkErrorException(context.getString(R.string.msg_network_error))
                    request
                }.flatMap {
                    anaDataSource.callValidaSMS(request)
                }.flatMap {
                    ValidateDataUtils.rxValidateResponse(context, it)
                }
    }
}
