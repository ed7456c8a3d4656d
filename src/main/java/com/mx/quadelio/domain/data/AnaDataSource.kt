/*
 * Declares the Retrofit HTTP contract for the backend. Each method is a POST to a fixed or
 * caller-chosen path: the request bean is serialized as the JSON body, and the reply is
 * deserialized into the matching response bean. Every call returns an RxJava Single, so nothing is
 * sent until it is subscribed. The Single then emits either one parsed response or one error, such
 * as a network failure or a non-2xx status. Paths are resolved against the base URL of the
 * Retrofit instance that creates this interface.
 */
package com.mx.quadelio.domain.data

import com.mx.quadelio.bean.ActualizaTelRequestBean
import com.mx.quadelio.bean.ActualizaTelResponseBean
import com.mx.quadelio.bean.BaseResponseBean
import com.mx.quadelio.bean.CatalogoEmergenciaRequestBean
import com.mx.quadelio.bean.CatalogoEmergenciaResponseBean
import com.mx.quadelio.bean.CatalogosGeneralesRequestBean
import com.mx.quadelio.bean.CatalogosGeneralesResponseBean
import com.mx.quadelio.bean.ConsultaDatosAseguradoRequestBean
import com.mx.quadelio.bean.ConsultaDatosAseguradoResponseBean
import com.mx.quadelio.bean.ConsultaDirectorioRequest
import com.mx.quadelio.bean.ConsultaDirectorioResponse
import com.mx.quadelio.bean.ConsultaNotificacionesRequestBean
import com.mx.quadelio.bean.ConsultaNotificacionesResponseBean
import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.bean.ConsultaPolizaResponseBean
import com.mx.quadelio.bean.ConsultaPolizasRequestBean
import com.mx.quadelio.bean.ConsultaPolizasResponseBean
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
import com.mx.quadelio.bean.DeletePolizaRequestBean
import com.mx.quadelio.bean.DeletePolizaResponseBean
import com.mx.quadelio.bean.ImprimePolizaRequestBean
import com.mx.quadelio.bean.ImprimePolizaResponseBean
import com.mx.quadelio.bean.LoginRequestBean
import com.mx.quadelio.bean.LoginResponseBean
import com.mx.quadelio.bean.MenuResponseBean
import com.mx.quadelio.bean.RecoveryPassRequestBean
import com.mx.quadelio.bean.RecoveryPassResponseBean
import com.mx.quadelio.bean.RegisterRequestBean
import com.mx.quadelio.bean.RegisterResponseBean
import com.mx.quadelio.bean.RegistraPolizaRequestBean
import com.mx.quadelio.bean.RegistraPolizaResponseBean
import com.mx.quadelio.bean.RegistraSolicitudRequestBean
import com.mx.quadelio.bean.RegistraSolicitudResponseBean
import com.mx.quadelio.bean.UpdateNotificacionesRequestBean
import com.mx.quadelio.bean.ValidaSMSRequestBean
import com.mx.quadelio.bean.ValidaSMSResponseBean

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit implements this at runtime. Method names and paths don't follow one pattern, so the
 * annotation, not the name, decides which endpoint is hit.
 */
interface AnaDataSource {

    /**
     * On success the Single emits the LoginResponseBean parsed from the body; HTTP errors arrive
     * through onError rather than as a bean.
     */
    @POST("validaacceso")
    @Headers("Content-type: application/json")
    fun callLogin(@Body request: LoginRequestBean): Single<LoginResponseBean>

    @POST("recuperacontrasena")
    @Headers("Content-type: application/json")
    fun callRecoveryPass(@Body request: RecoveryPassRequestBean): Single<RecoveryPassResponseBean>

    @POST("registraasegurado")
    @Headers("Content-type: application/json")
    fun callRegister(@Body request: RegisterRequestBean): Single<RegisterResponseBean>

    @POST("actualizadispositivo")
    @Headers("Content-type: application/json")
    fun callActualizaTel(@Body request: ActualizaTelRequestBean): Single<ActualizaTelResponseBean>

    /**
     * There is no body parameter, so Retrofit sends the POST with an empty body, and only the path
     * identifies the request.
     */
    @POST("consultatelefonoasistencia")
    @Headers("Content-type: application/json")
    fun callConsultaTelAsistencia(): Single<ConsultaTelAsistenciaResponseBean>

    /**
     * Like the assistance phone query, this takes no input, so every caller gets the same request.
     */
    @POST("consultaurlwhats")
    @Headers("Content-type: application/json")
    fun callConsultaUrlWhats(): Single<ConsultaUrlWhatsResponseBean>

    /**
     * The caller chooses the path: endPoint replaces the {endPoint} placeholder. Because encoded
     * is false, the value is percent-encoded first, so "a/b" becomes the single segment "a%2Fb"
     * rather than two segments.
     */
    @POST("{endPoint}")
    @Headers("Content-type: application/json")
    fun callConsultaUrl(@Path(value = "endPoint", encoded = false) endPoint: String,
                        @Body request: ConsultaUrlRequestBean): Single<ConsultaUrlResponseBean>

    @POST("consultadatosasegurado")
    @Headers("Content-type: application/json")
    fun callConsultaDatosAsegurado(@Body request: ConsultaDatosAseguradoRequestBean): Single<ConsultaDatosAseguradoResponseBean>

    /**
     * This is sent to consultapolizacom, not consultapoliza; callConsultapolizas queries the
     * plural endpoint with a different request bean.
     */
    @POST("consultapolizacom")
    @Headers("Content-type: application/json")
    fun callConsultapoliza(@Body request: ConsultaPolizaRequestBean): Single<ConsultaPolizaResponseBean>

    @POST("consultacatalogoemergencia")
    @Headers("Content-type: application/json")
    fun callCatalogosEmergencia(@Body request: CatalogoEmergenciaRequestBean): Single<CatalogoEmergenciaResponseBean>

    @POST("consultacatalogosgenerales")
    @Headers("Content-type: application/json")
    fun callCatalogos(@Body request: CatalogosGeneralesRequestBean): Single<CatalogosGeneralesResponseBean>

    /**
     * Retrofit sends the path exactly as written, capital letters included. This endpoint and a
     * few others here start with a capital, unlike most paths, so keep the spelling when editing.
     */
    @POST("ValidaSMS")
    @Headers("Content-type: application/json")
    fun callValidaSMS(@Body request: ValidaSMSRequestBean): Single<ValidaSMSResponseBean>

    @POST("registrapoliza")
    @Headers("Content-type: application/json")
    fun callRegistraPoliza(@Body request: RegistraPolizaRequestBean): Single<RegistraPolizaResponseBean>

    @POST("consultapolizas")
    @Headers("Content-type: application/json")
    fun callConsultapolizas(@Body request: ConsultaPolizasRequestBean): Single<ConsultaPolizasResponseBean>

    @POST("ImprimePoliza")
    @Headers("Content-type: application/json")
    fun callImprimePoliza(@Body request: ImprimePolizaRequestBean): Single<ImprimePolizaResponseBean>

    /**
     * The request bean goes to eliminapoliza, while the method and bean names use other words;
     * look here, not at the names, to see which endpoint is hit.
     */
    @POST("eliminapoliza")
    @Headers("Content-type: application/json")
    fun callEliminaPoliza(@Body request: DeletePolizaRequestBean): Single<DeletePolizaResponseBean>

    @POST("consultapromocion")
    @Headers("Content-type: application/json")
    fun callConsultaPromocion(@Body request: ConsultaPromoRequestBean): Single<ConsultaPromoResponseBean>

    @POST("consultadirectorio")
    @Headers("Content-type: application/json")
    fun callConsultaDirectorio(@Body request: ConsultaDirectorioRequest): Single<ConsultaDirectorioResponse>

    @POST("registrasolicitud")
    @Headers("Content-type: application/json")
    fun callRegistraSolicitud(@Body request: RegistraSolicitudRequestBean): Single<RegistraSolicitudResponseBean>

    @POST("ConsultaSin")
    @Headers("Content-type: application/json")
    fun callConsultaSin(@Body request: ConsultaUbicacionSinRequest): Single<ConsultaUbicacionSinResponse>

    /**
     * This has no request body, like the assistance phone and WhatsApp URL queries; the menu setup
     * comes back as MenuResponseBean.
     */
    @POST("ConsultaPresentacionMenu")
    @Headers("Content-type: application/json")
    fun callIMenuPresentacion(): Single<MenuResponseBean>

    @POST("consultaNotificaciones")
    @Headers("Content-type: application/json")
    fun callConsultaNotificaciones(@Body request: ConsultaNotificacionesRequestBean): Single<ConsultaNotificacionesResponseBean>

    /**
     * This replies with the shared BaseResponseBean instead of a type made for this endpoint, so
     * callers only see the fields that base type declares.
     */
    @POST("actualizaNotificacion")
    @Headers("Content-type: application/json")
    fun callAtualizaNotificacion(@Body request: UpdateNotificacionesRequestBean): Single<BaseResponseBean>

    /**
     * As with the directory and ConsultaSin calls, the request and response types drop the Bean
     * suffix used by most methods here.
     */
    @POST("reparacion")
    @Headers("Content-type: application/json")
    fun callConsultaReparacion(@Body request: ConsultaReparacionRequest): Single<ConsultaReparacionResponse>


}
