/*
 * Checks the push messaging service against the test server and the session. A token given to the
 * service before login ends up in the account's id_dispositivo_ntf field. A data-only message
 * posts nothing, while one with a notification body posts a notification that opens
 * SplashActivity. Logging out clears the stored user but keeps the token.
 */
package com.mx.quadelio

import android.app.NotificationManager
import android.os.Bundle
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.mvp.view.login.LoginActivity
import com.mx.quadelio.mvp.view.splash.SplashActivity
import com.mx.quadelio.services.AnaMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class MessagingTest : HomeUserTest() {

    /**
     * Robolectric builds and creates a new service on each call, so its callbacks are invoked
     * directly instead of through a real push.
     */
    private fun service() = Robolectric.buildService(AnaMessagingService::class.java).create().get()

    @Test
    fun newTokenSentWithLaterRequestsNotificationShownOpeningTheApp() {
        val service = service()
        service.onNewToken("fcm-token-1")
        logIn()
        assertEquals("fcm-token-1", server.accounts["juan.perez@example.com"]!!["id_dispositivo_ntf"].asString)

        val shown = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Only data and no notification keys, so nothing may be posted.
        service.onMessageReceived(RemoteMessage.Builder("quadelio@fcm").setData(mapOf("reporte" to "R3001")).build())
        assertTrue(shown.allNotifications.isEmpty())
        // The builder sets only data, so a raw Bundle with gcm.notification keys gives this
        // message a notification part.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.notification.e", "1")
            putString("gcm.notification.body", "Tu ajustador va en camino")
        }))
        val notification = shown.allNotifications.single()
        assertEquals("Tu ajustador va en camino", shadowOf(notification).contentText)
        assertEquals(SplashActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun tokenKeptOnLogout() {
        service().onNewToken("fcm-token-2")
        val home = logIn()
        home.findViewById<View>(R.id.homeMenuCloseSession).performClick()
        answer(home.supportFragmentManager)
        assertTrue(next() is LoginActivity)
        // A new SessionBean reads what was persisted rather than the in-memory session.
        val stored = SessionBean(GlobalContext.get().get())
        assertEquals(null to "fcm-token-2", stored.dataUsr to stored.fcmToken)
    }
}
