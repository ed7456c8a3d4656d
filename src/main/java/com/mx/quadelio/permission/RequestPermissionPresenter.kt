/*
 * Presenter that asks for Android runtime permissions on behalf of the given activity through
 * RxPermissions. The request is wrapped in launch and routed through the scheduler provider by the
 * with extension. The outcome or the error is then reported to the view if one is attached.
 */
package com.mx.quadelio.permission

import androidx.fragment.app.FragmentActivity

import com.mx.quadelio.domain.ext.with
import com.mx.quadelio.mvp.base.RxPresenter
import com.mx.quadelio.mvp.coroutines.SchedulerProvider
import com.tbruyelle.rxpermissions2.RxPermissions

/*************************************************************************************************

View presenter

 **********************************************************************************************/
class RequestPermissionPresenter(
        private val activity: FragmentActivity,
        val schedulerProvider: SchedulerProvider
) : RxPresenter<RequestPermissionContract.View>(), RequestPermissionContract.Presenter {

    override var view: RequestPermissionContract.View? = null

    /**
     * Requests runtime permissions on behalf of the activity.
     */
    var rxPermissions = RxPermissions(activity)

    override fun requestPermission(vararg permissions: String) {
        launch {
            // The vararg array is spread back into RxPermissions' own vararg parameter, so any
            // number of permissions is requested as one group.
            rxPermissions.request(*permissions).with(schedulerProvider)
                    .subscribe({
                        // Request emits a single boolean that is true only when every requested
                        // permission was granted.
                        view?.resultRequestPermission(it)
                    }, { view?.showError(it) })
        }
    }
}
