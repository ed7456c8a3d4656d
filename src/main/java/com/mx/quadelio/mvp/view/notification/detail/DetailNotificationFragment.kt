/*
 * Shows the long message of a notification held in a view model shared with the host activity, and
 * sends that notification to the presenter for an update unless its estatus is 3. The injected
 * presenter is bound to an anonymous contract view that only logs the outcome. Binding happens in
 * onViewCreated and teardown happens in onDestroyView.
 */
package com.mx.quadelio.mvp.view.notification.detail

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.mx.quadelio.R
import com.mx.quadelio.bean.NotificacionViewModelBean
import com.mx.quadelio.mvp.base.BaseFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DetailNotificationFragment : BaseFragment() {

    /**
     * The entity must be set before this view is created, or the !! calls in onViewCreated throw.
     */
    val notificacionViewModel by sharedViewModel<NotificacionViewModelBean>()
    private var notificacionContractView: DetailNFragmentContract.View? = null
    private val notificacionPresenter: DetailNFragmentContract.Presenter by inject()

    companion object {
        @JvmField
        val TAG = DetailNotificationFragment::class.java.simpleName
        @JvmStatic
        fun newInstance() = DetailNotificationFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_detail_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContractView()
        // A null or blank long message leaves the layout's own text in place.
        if (!notificacionViewModel.notificacionEntity!!.mensajeLargo.isNullOrBlank()) {
            requireView().findViewById<AppCompatTextView>(R.id.detailNTxtMessage)
                .text = notificacionViewModel.notificacionEntity!!.mensajeLargo
        }
        // An entity whose estatus is already 3 triggers no repository call.
        if (notificacionViewModel.notificacionEntity!!.estatus != 3)
            notificacionPresenter.updateNotificacion(notificacionViewModel.notificacionEntity!!)

    }

    /**
     * Runs before the update call in onViewCreated, so the contract view is subscribed first.
     */
    private fun initContractView() {
        this.notificacionContractView = object : DetailNFragmentContract.View {
            override val presenter: DetailNFragmentContract.Presenter = notificacionPresenter

            override fun finishUpdateNotificacion() {
                Log.d(TAG, "finishUpdateNotificacion")
            }

            // Errors are only logged, so the user sees nothing when the update fails.
            override fun showError(error: Throwable) {
                Log.w(TAG, "finishUpdateNotificacion", error)
            }

        }
        notificacionPresenter.subscribe(notificacionContractView!!)
    }

    /**
     * Drops the contract view, unsubscribes the presenter, then clears the shared view model.
     */
    override fun onDestroyView() {
        notificacionContractView = null
        notificacionPresenter.unSubscribe()
        notificacionViewModel.clear()
        super.onDestroyView()
    }



}
