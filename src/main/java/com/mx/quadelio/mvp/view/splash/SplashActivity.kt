/*
 * Entry screen that routes the user from a deep link. If the launching URI has no "id" query
 * parameter, it goes to login. Otherwise it builds a policy request from that id and the session's
 * fcmToken. It calls the Alta presenter method when a user is already stored in the session, and
 * the Registro method when none is. The anonymous contract view turns each outcome into
 * navigation: home on success, home or registration on a ConsultaPolizaException, or a
 * retry/cancel dialog on any other error.
 */
package com.mx.quadelio.mvp.view.splash

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View

import com.mx.quadelio.R
import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.db.entity.UserEntity
import com.mx.quadelio.domain.ext.goToActivity
import com.mx.quadelio.exception.ConsultaPolizaException
import com.mx.quadelio.mvp.base.BaseActivity
import com.mx.quadelio.mvp.view.home.HomeActivity
import com.mx.quadelio.mvp.view.login.LoginActivity
import com.mx.quadelio.mvp.view.login.register.RegisterActivity

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

class SplashActivity : BaseActivity() {

    private var request: ConsultaPolizaRequestBean? = null

    private var splashContractView: SplashContract.View? = null

    private val TAG = SplashActivity::class.java.simpleName
    /**
     * The session is resolved from Koin when the activity is constructed, before onCreate runs.
     */
    private val sessionBean: SessionBean = getKoin().get()

    private val splashContractPresenter: SplashContract.Presenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "VERSION:" + Build.VERSION.RELEASE + " SDK:" + Build.VERSION.SDK_INT)
        // The fullscreen flags are set on the decor view before super.onCreate, so the splash
        // opens without status or navigation bars.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        super.onCreate(savedInstanceState)
        initSettings()
        // The view must already be subscribed to the presenter here, so initSettings runs first
        // and no result can arrive before a view is attached.
        handleQrData()
    }

    private fun initSettings() {
        initContractView()
    }

    private fun handleQrData() {
        // For example, a URI ending in "?id=123" gives "123"; a launch with no data URI gives
        // null, which takes the login branch.
        var idPoliza = intent.data?.getQueryParameter("id")
        if (idPoliza.isNullOrBlank()) {
            goToActivity(LoginActivity::class.java)
            finish()
        } else {
            Log.d(TAG, "idPoliza: $idPoliza")
            request = ConsultaPolizaRequestBean()
            request!!.idDispositivoNtf = sessionBean.fcmToken
            request!!.id = idPoliza!!
            // A stored user means the policy is fetched through the Alta call; without one, the
            // Registro call is used.
            if (sessionBean.dataUsr != null) {
                showProgress(true)
                splashContractPresenter.callGetPolizaAlta(request!!)
            } else {
                showProgress(true)
                splashContractPresenter.callGetPolizaRegistro(request!!)
            }
        }
    }

    private fun initContractView() {
        splashContractView = object : SplashContract.View {
            override val presenter: SplashContract.Presenter get() = splashContractPresenter

            override fun finishGetPolizaAlta() {
                showProgress(false)
                goToActivity(HomeActivity::class.java)
                finish()
            }

            override fun finishGetPolizaRegistro(user: UserEntity) {
                showProgress(false)
                goToActivity(HomeActivity::class.java)
                finish()
            }

            override fun showError(error: Throwable) {
                showProgress(false)
                // This exception carries a policy response. It is saved to the session, and the
                // route then depends on whether a user is stored: home if so, registration if not.
                if (error is ConsultaPolizaException) {
                    sessionBean.consultaPoliza = error.response
                    sessionBean.save()
                    if (sessionBean.dataUsr != null) {
                        goToActivity(HomeActivity::class.java)
                        finish()
                    } else {
                        goToActivity(RegisterActivity::class.java)
                        finish()
                    }
                } else {
                    showAlertDialog(
                        error.message ?: getString(R.string.msg_dialog_err_unknown),
                        {
                            // Retry repeats the call that failed.
                            showProgress(true)
                            // request is non-null here because showError is only reached after
                            // handleQrData has built it and made a call.
                            if (sessionBean.dataUsr != null) splashContractPresenter.callGetPolizaAlta(request!!)
                            else splashContractPresenter.callGetPolizaRegistro(request!!)
                        },
                        getString(R.string.msg_dialog_err),
                        getString(R.string.msg_dialog_reintent),
                        getString(R.string.msg_dialog_cancel),
                        {
                            goToActivity(LoginActivity::class.java)
                            finish()
                        })
                }
            }
        }
        // The presenter holds this view and reports results to it until unSubscribe in onDestroy.
        splashContractPresenter.subscribe(splashContractView!!)
    }

    override fun onDestroy() {
        // The view reference is cleared and the presenter unsubscribed before the activity is
        // destroyed, so no late result drives navigation on a finished screen.
        splashContractView = null
        splashContractPresenter.unSubscribe()
        super.onDestroy()
    }
}
