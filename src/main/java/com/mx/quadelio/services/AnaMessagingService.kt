/*
 * Receives Firebase Cloud Messaging callbacks and turns them into local effects. When a message
 * with a notification payload arrives, its body is shown as a system notification that opens
 * SplashActivity when tapped. When the messaging token is refreshed, it is written into the
 * SessionBean taken from Koin and saved there. Data-only messages are only logged and produce no
 * notification.
 */
package com.mx.quadelio.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mx.quadelio.R
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.mvp.view.splash.SplashActivity
import org.koin.android.ext.android.getKoin

class AnaMessagingService : FirebaseMessagingService() {

    private val TAG = AnaMessagingService::class.java.simpleName
    /**
     * Resolved from Koin when the service instance is constructed, so the Koin graph must already
     * be started before the system creates this service.
     */
    private val sessionBean: SessionBean = getKoin().get()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "onMessageReceived: ${remoteMessage.from}")

        Log.d(TAG, "Message data payload: " + remoteMessage.data)

        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            Log.d(TAG, "Message Notification Body: ${remoteMessage.notification!!.body}")
            // A notification whose body is null is still shown, with empty text.
            sendNotification(remoteMessage.notification!!.body ?: "")
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")

        sendRegistrationToServer(token)
    }

    private fun scheduleJob() {
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    /**
     * Stores the new FCM token in the session.
     *
     * @param token The new token.
     */
    private fun sendRegistrationToServer(token: String) {
        sessionBean.fcmToken = token
        // Save runs after the assignment so that the persisted session holds the new token.
        sessionBean.save()
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private fun sendNotification(messageBody: String) {
        val intent = Intent(this, SplashActivity::class.java)
        // If SplashActivity is already in the task, the activities above it are closed and it is
        // brought to the front instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // With FLAG_ONE_SHOT the pending intent can be sent only once, so tapping opens the app a
        // single time.
        val pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT)

        // The builder and the channel created below must use this same id, or the notification is
        // not posted on Android O and later.
        val channelId = "TESTChannel"
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_ana_logo)
                .setContentTitle("Notificaciones Acme")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name: CharSequence = "Channel human readable title"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance)
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every message is allowed.
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 makes each new message replace the notification currently shown instead
        // of adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
    }
}
