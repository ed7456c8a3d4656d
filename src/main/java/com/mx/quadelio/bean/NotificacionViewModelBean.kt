/*
 * Keeps one NotificacionEntity as JSON in SharedPreferences under the class's simple name.
 * Construction loads it, save writes it back, and clear wipes the store and then rewrites the
 * empty state.
 */
package com.mx.quadelio.bean

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.mx.quadelio.db.entity.NotificacionEntity
import com.mx.quadelio.util.JsonUtils
import kotlin.jvm.Transient

/**
 * The preferences field is marked transient, so serializers that skip transient fields leave it
 * out of the JSON written by save.
 */
class NotificacionViewModelBean constructor(@Transient private val mPreferences: SharedPreferences) :
    ViewModel() {

    var notificacionEntity: NotificacionEntity? = null

    init {
        putData(
            JsonUtils.readJson(
                mPreferences.getString(
                    NotificacionViewModelBean::class.java.simpleName,
                    ""
                )!!, NotificacionViewModelBean::class.java
            )
        )
    }

    private fun putData(notificacionBean: NotificacionViewModelBean?) {
        if (notificacionBean != null) {
            this.notificacionEntity = notificacionBean.notificacionEntity
        } else {
            this.notificacionEntity = null
        }
    }

    fun save() = mPreferences.edit().putString(
        NotificacionViewModelBean::class.java.simpleName,
        JsonUtils.createJson(this)
    ).apply()

    /**
     * Clears every key in this preferences file, not only this bean's key, and then saves the bean
     * again with a null entity.
     */
    fun clear() {
        mPreferences.edit().clear().apply()
        putData(null)
        save()
    }
}
