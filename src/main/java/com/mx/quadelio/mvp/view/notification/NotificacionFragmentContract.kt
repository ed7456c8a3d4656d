/*
 * Defines the notification list's view/presenter pair: the presenter loads or deletes
 * notifications and reports back through the view's two finish callbacks or BaseView error
 * handling.
 */
package com.mx.quadelio.mvp.view.notification

import com.mx.quadelio.db.entity.NotificacionEntity
import com.mx.quadelio.mvp.base.BasePresenter
import com.mx.quadelio.mvp.base.BaseView

interface NotificacionFragmentContract {
    interface View : BaseView<Presenter> {
        fun finishGetNotificaciones(result: List<NotificacionEntity>)
        fun finishDeleteNotificaciones()
    }

    interface Presenter : BasePresenter<View> {
        fun getNotificaciones()
        fun deleteNotificaciones(notificaciones: ArrayList<NotificacionEntity>)
    }
}
