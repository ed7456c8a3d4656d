/*
 * Stateless helpers for checking running services, validating email addresses, converting dp to
 * pixels and pulling pieces out of strings with regular expressions.
 */
package com.mx.quadelio.util

import android.app.ActivityManager
import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import io.reactivex.Single

object CommonUtils {

    val TAG = CommonUtils::class.java.simpleName

    fun isServiceRunning(ctx: Context, name: String): Boolean {
        Log.d(TAG, "isServiceRunning name: $name")
        val manager = ctx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares against the fully qualified class name of each running service.
            if (name == service.service.className) {
                Log.d(TAG, "service found: $name")
                return true
            }
        }
        Log.d(TAG, "service not found: $name")
        return false
    }

    /**
     * The check runs only when the Single is subscribed, on the subscribing thread.
     */
    fun isServiceRunningRX(ctx: Context, name: String): Single<Boolean> =
            Single.create<Boolean> { emitter -> emitter.onSuccess(isServiceRunning(ctx, name)) }

    fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    fun dpToPx(context: Context, dp: Int): Int {
        // Scales by horizontal dpi over 160 and rounds, e.g. 10 dp at an xdpi of 320 gives 10 × 2
        // = 20 px.
        return Math.round(dp * (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }


    // Obtener url de la cadena
    fun getUrlAna(urlString: String?): String? {

        if (urlString == null || urlString.isBlank())
            return null

        val regex = "https://www\\.insurer\\.example/portal/portal\\.html\\?id=.*".toRegex()

        // Returns the first match, which runs from the start of the portal address to the end of
        // that line. It is null when there is no match.
        return regex.find(urlString)?.let {
            it.value
        }
    }

    // Obtener usuario del correo electrónico
    fun getUser(email: String?): String? {

        if (email == null || email.isBlank())
            return null

        val regex = "^(.*?)@".toRegex()

        // The lazy group takes the text before the first at sign. Input with no at sign yields
        // null.
        return regex.find(email)?.groups?.get(1)?.value // Grupo del captura del Regex

    }

}
