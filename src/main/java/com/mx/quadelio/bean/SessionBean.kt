/*
 * Keeps the app's session state in memory and persists it as one JSON string in SharedPreferences,
 * keyed by this class's fully qualified name. The constructor reads that string, copies the parsed
 * fields through putData, then runs validateVersionDB. Setting a property does not persist it, so
 * callers call save afterwards. clear wipes the preferences and resets every field to its default
 * but keeps the push token.
 */
package com.mx.quadelio.bean

import android.content.SharedPreferences

import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.db.entity.UserEntity
import com.mx.quadelio.util.JsonUtils

import java.util.UUID

class SessionBean(@Transient private val mPreferences: SharedPreferences) {

    var dataUsr: UserEntity? = null
    var dataAsegurado: ConsultaDatosAseguradoResponseBean? = null
    var typeServiceRequest: Int? = null
    var location: ContentLocationBean = ContentLocationBean(0.0, 0.0)
    var polizaEntity: PolizaEntity? = null
    var consultaPoliza: ConsultaPolizaResponseBean.ItemPoliza? = null
    var solicitaServicio: RegistraSolicitudResponseBean? = null
    // A blank token is replaced by a random one, which is kept from then on
    var fcmToken: String? = null
        get() {
            if (field.isNullOrBlank()) {
                field = UUID.randomUUID().toString()
            }
            return field
        }
    var showTelAlert :Boolean = true
    var urlSeguimientoReparacion : String? = null
    var versionDb : Int = 1
    var menuPresentacion : MenuResponseBean.Datos = MenuResponseBean.Datos()
    var urlWhats: String = ""


    /**
     * If readJson yields null, putData resets every field to its default instead of copying.
     */
    init {
        val sessionJson =
            mPreferences.getString(SessionBean::class.java.name, "")
        putData(JsonUtils.readJson(sessionJson!!, SessionBean::class.java))
        validateVersionDB()
    }

    /**
     * Copies the persisted fields one by one, so a field added to the class must also be added to
     * both branches here.
     */
    private fun putData(sessionBean: SessionBean?) {
        if (sessionBean != null) {
            dataUsr = sessionBean.dataUsr
            dataAsegurado = sessionBean.dataAsegurado
            typeServiceRequest = sessionBean.typeServiceRequest
            location = sessionBean.location
            polizaEntity = sessionBean.polizaEntity
            consultaPoliza = sessionBean.consultaPoliza
            solicitaServicio = sessionBean.solicitaServicio
            // Reading sessionBean.fcmToken goes through its getter, so a blank stored token is
            // replaced here by a new random UUID.
            fcmToken = sessionBean.fcmToken
            showTelAlert = sessionBean.showTelAlert
            versionDb = sessionBean.versionDb
            urlSeguimientoReparacion = sessionBean.urlSeguimientoReparacion
            menuPresentacion = sessionBean.menuPresentacion
            urlWhats = sessionBean.urlWhats
        } else {
            dataUsr = null
            dataAsegurado = null
            typeServiceRequest = null
            location = ContentLocationBean(0.0, 0.0)
            polizaEntity = null
            consultaPoliza = null
            solicitaServicio = null
            fcmToken = null
            showTelAlert = true
            versionDb = 1
            urlSeguimientoReparacion = null
            menuPresentacion = MenuResponseBean.Datos()
            urlWhats = ""
        }
    }


    /**
     * A stored versionDb below 1 triggers clear, which sets it back to 1 and saves.
     */
    private fun validateVersionDB() {
        if (this.versionDb < 1){
            this.clear()
        }
    }


    fun save() {
        val json = JsonUtils.createJson(this)
        mPreferences.edit().putString(SessionBean::class.java.name, json).apply()
    }

    fun clear() {
        // Read before the reset; the getter creates a token if none exists, so the value restored
        // below is never blank.
        val fcmToken = this.fcmToken
        // Clears the whole preferences file, not only the session key.
        mPreferences.edit().clear().apply()
        this.putData(null)
        this.fcmToken = fcmToken
        save()
    }

}
