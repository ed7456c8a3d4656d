package com.mx.quadelio.util

import android.content.Context
import android.net.ConnectivityManager
import io.reactivex.Single

object NetworkUtils {

    /**
     * Emits whether the device has a connected network when subscribed, so the check runs on the
     * subscriber's scheduler. Needs ACCESS_NETWORK_STATE.
     */
    @Suppress("DEPRECATION")
    fun rxCheckInternet(context: Context): Single<Boolean> =
        Single.fromCallable {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.activeNetworkInfo?.isConnected == true
        }
}
