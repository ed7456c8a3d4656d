/*
 * Contract for the home screens' data: remote queries and registrations, plus reads and writes of
 * stored policies, notifications, emergency phones and directory entries. Every operation but one
 * returns a Single, so each call yields one value or one error; callConsultaUbicacion returns a
 * Flowable and may emit several location results. Deletes, status updates and logout return
 * Single<Unit>, which only signals success or failure.
 */
package com.mx.quadelio.domain.repository

import com.mx.quadelio.bean.ActualizaTelRequestBean
import com.mx.quadelio.bean.ActualizaTelResponseBean
import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.bean.ConsultaPromoResponseBean
import com.mx.quadelio.bean.ConsultaReparacionRequest
import com.mx.quadelio.bean.ConsultaReparacionResponse
import com.mx.quadelio.bean.ConsultaTelAsistenciaResponseBean
import com.mx.quadelio.bean.ConsultaUbicacionSinResponse
import com.mx.quadelio.bean.ConsultaUrlRequestBean
import com.mx.quadelio.bean.ConsultaUrlResponseBean
import com.mx.quadelio.bean.ImprimePolizaRequestBean
import com.mx.quadelio.bean.ImprimePolizaResponseBean
import com.mx.quadelio.bean.MenuResponseBean
import com.mx.quadelio.bean.RegistraPolizaRequestBean
import com.mx.quadelio.bean.RegistraSolicitudRequestBean
import com.mx.quadelio.bean.RegistraSolicitudResponseBean
import com.mx.quadelio.bean.ValidaSMSRequestBean
import com.mx.quadelio.bean.ValidaSMSResponseBean
import com.mx.quadelio.db.entity.DirectorioEntity
import com.mx.quadelio.db.entity.EmergenciaEntity
import com.mx.quadelio.db.entity.NotificacionEntity
import com.mx.quadelio.db.entity.PolizaEntity
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.ArrayList

interface HomeRepository {
    fun callMenuPresentacion(): Single<MenuResponseBean.Datos>

    fun callConsultaPromo(): Single<ConsultaPromoResponseBean>

    fun callConsultaTelAsistencia(): Single<ConsultaTelAsistenciaResponseBean>

    fun callConsultaSReparacion(request: ConsultaReparacionRequest): Single<ConsultaReparacionResponse>

    fun callConsultaNotificaciones(): Single<List<NotificacionEntity>>

    /**
     * Takes java.util.ArrayList rather than List, so a caller holding a read-only Kotlin List must
     * copy it first; deletePolizas has the same rule.
     */
    fun deleteNotificaciones(notificaciones: ArrayList<NotificacionEntity>): Single<Unit>

    fun updateStatusNotificacion(notificacion: NotificacionEntity): Single<Unit>

    /**
     * The endpoint is passed apart from the request body, so one method can reach different URLs.
     */
    fun callConsultaUrl(
        endPoint: String,
        request: ConsultaUrlRequestBean
    ): Single<ConsultaUrlResponseBean>

    /**
     * Resolves to a PolizaEntity rather than a response bean, like addPoliza and updatePoliza.
     */
    fun callConsultaPolizaAlta(request: ConsultaPolizaRequestBean): Single<PolizaEntity>

    fun callValidaSMS(request: ValidaSMSRequestBean): Single<ValidaSMSResponseBean>

    fun callRegistraServicio(request: RegistraSolicitudRequestBean): Single<RegistraSolicitudResponseBean>

    fun callConsultaPolizas(): Single<List<PolizaEntity>>

    fun deletePolizas(polizas: ArrayList<PolizaEntity>): Single<Unit>

    fun callImprimePoliza(request: ImprimePolizaRequestBean): Single<ImprimePolizaResponseBean>

    fun addPoliza(request: RegistraPolizaRequestBean): Single<PolizaEntity>

    fun callActualizaTelefono(request: ActualizaTelRequestBean): Single<ActualizaTelResponseBean>

    fun getPolizas(): Single<List<PolizaEntity>>

    fun updatePoliza(polizaEntity: PolizaEntity): Single<PolizaEntity>

    fun callConsultaUbicacion(): Flowable<ConsultaUbicacionSinResponse>

    fun callConsultaUrlWhats(): Single<String>

    /**
     * Groups EmergenciaEntity lists under Int keys; getTelsByType takes an Int type and returns a
     * single list of the same entity.
     */
    fun getTels(): Single<Map<Int, List<EmergenciaEntity>>>

    fun getTelsByType(type: Int): Single<List<EmergenciaEntity>>

    fun getDirectorios(): Single<List<DirectorioEntity>>

    fun logout(): Single<Unit>
}
