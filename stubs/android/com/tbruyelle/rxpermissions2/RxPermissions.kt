// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, package rxpermissions2), which no
// registry here serves. Only what the app calls: RxPermissions(activity) and request(...), which
// emits once, true only when every permission is granted. Permissions already granted answer at
// once; the others are asked of the system through the activity's ActivityResultRegistry, and the
// user's answer is emitted when the activity gets onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.atomic.AtomicInteger

class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            Observable.just(true)
        } else {
            ask(arrayOf(*permissions))
        }
    }

    // The registry is used on the main thread; the launcher is unregistered once the answer is
    // emitted or the subscriber goes away.
    private fun ask(permissions: Array<String>): Observable<Boolean> = Observable.create<Boolean> { emitter ->
        val launcher = activity.activityResultRegistry.register(
            "rxpermissions#" + nextKey.getAndIncrement(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            emitter.onNext(permissions.all { result[it] == true })
            emitter.onComplete()
        }
        emitter.setCancellable { launcher.unregister() }
        launcher.launch(permissions)
    }.subscribeOn(AndroidSchedulers.mainThread())

    companion object {
        private val nextKey = AtomicInteger()
    }
}
