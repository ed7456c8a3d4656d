/*
 * Pairs the notification detail view with a presenter that updates a notification and reports back
 * when the update has finished.
 */
package com.mx.quadelio.mvp.view.notification.detail

import com.mx.quadelio.db.entity.NotificacionEntity
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface DetailNFragmentContract {
    interface View: BaseView<Presenter> {
        fun finishUpdateNotificacion()
    }

    interface Presenter: BasePresenter<View> {
        fun updateNotificacion(notificacion: NotificacionEntity)
    }
}
