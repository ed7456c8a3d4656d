/*
 * Asks the user for camera permission and passes the granted flag to the attached view.
 * requestCamera runs the RxPermissions request inside launch, applies the with(schedulerProvider)
 * extension, and then calls enabledCamera with true or false.
 */
package com.mx.quadelio.mvp.view.scanner

import android.Manifest

import androidx.fragment.app.FragmentActivity

import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider
import com.tbruyelle.rxpermissions2.RxPermissions

class ScannerPresenter constructor(private val activity: FragmentActivity, private val schedulerProvider: SchedulerProvider) : RxPresenter<ScannerContract.View>(),
        ScannerContract.Presenter {

    override var view: ScannerContract.View? = null

    private var rxPermissions = RxPermissions(activity)

    override fun requestCamera() {
        launch {
            rxPermissions.request(Manifest.permission.CAMERA)
                .with(schedulerProvider)
                .subscribe {
                    // The safe call drops the result if no view is attached when the permission
                    // answer arrives.
                    view?.apply {
                        enabledCamera(it)
                    }
                }
        }
    }
}
