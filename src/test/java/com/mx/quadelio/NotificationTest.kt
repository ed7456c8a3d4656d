/*
 * Checks the notification list for a logged-in user, both inside home and as NotificationActivity.
 * Opening a notification shows its text and marks it read once the server and the local row agree.
 * A long press starts a selection that cancel hides and delete removes after a confirmation.
 * Offline the activity lists the stored rows, and online it merges a notification added on the
 * server.
 */
package com.mx.quadelio

import android.view.View
import com.mx.quadelio.mvp.view.notification.NotificationActivity
import com.mx.quadelio.mvp.view.notification.NotificationFragment
import com.mx.quadelio.mvp.view.notification.detail.DetailNotificationFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class NotificationTest : HomeUserTest() {

    /**
     * Each row's first text, in adapter order.
     */
    private fun titles(list: NotificationFragment) = rows(list, R.id.notifyRecycler).map { texts(it)[0] }

    @Test
    fun listOpenMarksReadSelectDelete() {
        val home = logIn()
        home.findViewById<View>(R.id.homeToolbarImgNotification).performClick()
        var list = shown(home, NotificationFragment::class.java)
        waitFor("the server's notifications") { titles(list) == listOf("Tu póliza vence pronto", "Revisión de frenos con descuento", "Pago recibido") }
        rows(list, R.id.notifyRecycler)[0].performClick()
        assertEquals("La póliza 5010001 (Mi Versa) vence el 10/02/2026. Renueva con tu agente.",
            shown(home, DetailNotificationFragment::class.java).text(R.id.detailNTxtMessage))
        waitFor("read on the server, stored as synchronized") {
            // Both must hold in one check, because the server's estatus of 3 and the stored row's
            // synchronized flag are set at different moments.
            server.notifications[5001L]!![0].asJsonObject["estatus"].asInt == 3 && io { db.notificacionDao().getAll() }[0].synchronized
        }

        home.onBackPressed()
        // Looked up again after going back, so the rows come from the resumed list.
        list = shown(home, NotificationFragment::class.java)
        rows(list, R.id.notifyRecycler)[1].performLongClick()
        assertEquals("1" to View.VISIBLE, list.text(R.id.notifyTxtCount) to list.v(R.id.notifyContentCancel).visibility)
        list.v(R.id.notifyBtnCancel).performClick()
        assertEquals(View.INVISIBLE, list.v(R.id.notifyContentCancel).visibility)
        rows(list, R.id.notifyRecycler)[1].performLongClick()
        list.v(R.id.notifyBtnDel).performClick()
        // With a row selected the dialog asks about the selection, and answer confirms it.
        assertEquals(app.getString(R.string.msg_dialog_del_policy_select), answer(list.childFragmentManager))
        waitFor("the selected one deleted") { titles(list) == listOf("Tu póliza vence pronto", "Pago recibido") }
        // Stored ids 1 and 3 remain, so the delete reached the database too.
        assertEquals(listOf(1L, 3L), io { db.notificacionDao().getAll() }.map { it.id })
    }

    @Test
    fun activityListsStoredWhenOfflineAndMergesNewOnes() {
        logIn()
        // Each call launches a new activity, so each check sees a fresh load.
        val list = { shown(launch(NotificationActivity::class.java), NotificationFragment::class.java) }
        list().let { waitFor("the server's notifications") { titles(it).size == 3 } }
        // Gives user 5001 a fourth notification, a copy of 5002's first with id 9, that only an
        // online load can bring.
        server.notifications[5001L]!!.add(server.notifications[5002L]!![0].deepCopy().asJsonObject.apply { addProperty("id_notificacion", 9) })
        online(false)
        // Offline the count stays at 3: the stored rows, without the new one.
        list().let { waitFor("the stored ones") { titles(it).size == 3 } }
        online(true)
        val merged = list()
        waitFor("the new one merged") { titles(merged).size == 4 }
        assertEquals("Bienvenida a Quadelio", titles(merged)[3])
        rows(merged, R.id.notifyRecycler)[3].performClick()
        assertEquals("Tu cuenta está activa. Desde la app puedes pedir asistencia y consultar tus pólizas.",
            shown(merged.requireActivity(), DetailNotificationFragment::class.java).text(R.id.detailNTxtMessage))
    }
}
