/*
 * Login screen that gets the user to the home screen in one of three ways: email and password
 * login, scanning a QR code whose URL carries a policy id, or going straight there when the
 * session already holds a user. onViewCreated builds anonymous login and scanner view contracts
 * and subscribes them to Koin-injected presenters, and onDestroyView unsubscribes them. Click
 * handlers validate input, show progress and call a presenter. The presenter callbacks hide
 * progress and then either navigate or show an alert dialog. The request field is shared by the QR
 * result path and the retry button of the policy-query error dialog.
 */
package com.mx.quadelio.mvp.view.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import com.mx.quadelio.R
import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.bean.LoginRequestBean
import com.mx.quadelio.bean.RecoveryPassRequestBean
import com.mx.quadelio.bean.RecoveryPassResponseBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.db.entity.UserEntity
import com.mx.quadelio.domain.ext.addAlertFragment
import com.mx.quadelio.domain.ext.goToActivity
import com.mx.quadelio.domain.ext.goToActivityForResult
import com.mx.quadelio.exception.ConsultaPolizaException
import com.mx.quadelio.fragments.DialogAlertRecoveryPassFragment
import com.mx.quadelio.mvp.base.BaseFragment
import com.mx.quadelio.mvp.view.home.HomeActivity
import com.mx.quadelio.mvp.view.login.register.RegisterActivity
import com.mx.quadelio.mvp.view.scanner.ScannerActivity
import com.mx.quadelio.mvp.view.scanner.ScannerContract
import com.mx.quadelio.util.CommonUtils
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class LoginFragment: BaseFragment() {

    /**
     * Resolved from Koin when the fragment is constructed. It supplies dataUsr, fcmToken and the
     * stored consultaPoliza used below.
     */
    internal val sessionBean: SessionBean = getKoin().get()

    private var loginContractView: LoginContract.View? = null
    private val loginPresenter: LoginContract.Presenter by inject()

    private var scannerContractView: ScannerContract.View? = null
    /**
     * Koin's inject is lazy, so the context is read only on first access. That first access is the
     * subscribe call in initContractView, after the fragment is attached.
     */
    private val scannerPresenter: ScannerContract.Presenter by inject {
        parametersOf(context)
    }

    companion object{

        @JvmField
        val TAG = LoginFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = LoginFragment()

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContractView()
        initListeners()

        // The contracts are subscribed before this check, so a session that already has a user
        // jumps to HomeActivity with the presenters wired.
        if(sessionBean.dataUsr != null){
            goToActivity(HomeActivity::class.java)
        }
    }

    private fun initContractView(){

        loginContractView = object : LoginContract.View{

            override val presenter: LoginContract.Presenter
                get() = loginPresenter

            override fun finishConsultaPolizaRegistro(user: UserEntity) {
                showProgress(false)
                goToActivity(HomeActivity::class.java)
            }

            override fun errorConsultaPolizaRegistro(errorThrown: Throwable) {
                showProgress(false)

                // This exception carries a policy-query response. It is saved into the session and
                // persisted before RegisterActivity opens, instead of showing an error.
                if(errorThrown is ConsultaPolizaException){
                    sessionBean.consultaPoliza = errorThrown.response
                    sessionBean.save()

                    goToActivity(RegisterActivity::class.java)
                    return
                }

                val errorMsg =  when(errorThrown.message != null){
                    true -> errorThrown.message!!
                    else -> getString(R.string.msg_dialog_err_unknown)
                }

                // Retry resends the request field as built in onActivityResult. The !! assumes
                // that path ran first, which is the only place this query is started.
                showAlertDialog(errorMsg, View.OnClickListener {
                    showProgress(true)
                    loginPresenter.callConsultaPolizaRegistro(request!!)
                }, getString(R.string.msg_dialog_err),
                    getString(R.string.msg_dialog_reintent),
                    getString(R.string.msg_dialog_cancel),
                    null)
            }

            override fun finishRecoveryPass(response: RecoveryPassResponseBean) {
                showProgress(false)
                // The recovery message shown is response.datos, which is asserted non-null.
                showAlertDialog(response.datos!!)
            }

            override fun finishLogin(user: UserEntity) {
                showProgress(false)
                goToActivity(HomeActivity::class.java)
            }

            override fun showError(errorThrown: Throwable) {
                showProgress(false)
                showAlertDialog(errorThrown.message ?: getString(R.string.msg_dialog_err_unknown),
                    title = getString(R.string.msg_dialog_err))
            }
        }

        scannerContractView = object : ScannerContract.View{

            override val presenter: ScannerContract.Presenter
                get() = scannerPresenter

            override fun enabledCamera(enabled: Boolean) {

                when(enabled){
                    // When permission is granted the scanner opens for a result under
                    // QR_CODE_RESULT, and onActivityResult handles what it returns.
                    true -> goToActivityForResult(ScannerActivity::class.java, ScannerActivity.QR_CODE_RESULT)
                    else -> {
                        showAlertDialog(getString(R.string.msg_dialog_permission_fail),
                            title = getString(R.string.msg_dialog_ok))
                    }
                }
            }

            override fun showError(errorThrown: Throwable) {

                when (errorThrown.message != null) {
                    true -> showAlertDialog(errorThrown.message!!)
                    else -> showAlertDialog(getString(R.string.msg_dialog_err_unknown))
                }
            }
        }

        // Both views are built before subscribing, because each presenter receives its view here.
        loginPresenter.subscribe(loginContractView!!)
        scannerPresenter.subscribe(scannerContractView!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful result for the scanner request code is handled, and every other result
        // is ignored.
        if(resultCode == Activity.RESULT_OK && requestCode == ScannerActivity.QR_CODE_RESULT){
            // With no extras the value is null, and with no QR key it is the empty string. Either
            // one is passed to getUrlAna as is.
            val qrValue = data?.extras?.getString(ScannerActivity.QR_CODE_VALUE, "")

            Log.d(TAG, "QR Value $qrValue")

            val url = CommonUtils.getUrlAna(qrValue)

            Log.d(TAG, "QR Value result $url")

            // A null or blank URL from getUrlAna means the scan could not be used, so an error
            // dialog is shown and nothing is sent.
            if(url.isNullOrBlank()){
                showAlertDialog(getString(R.string.msg_err_qr),
                    title = getString(R.string.msg_dialog_err),
                    txtBtnOk = getString(R.string.msg_dialog_ok))
                return
            }

            val uri = Uri.parse(url)
            // The policy id is the id query parameter, so a URL ending in ?id=ABC gives ABC. A URL
            // without a non-blank id produces no request and no message.
            val idPoliza = uri?.getQueryParameter("id")

            if(!idPoliza.isNullOrBlank()){
                Log.d(TAG, "idPoliza: $idPoliza")

                // Kept in the field rather than a local so the error dialog's retry can resend the
                // same request.
                request = ConsultaPolizaRequestBean()
                request!!.idDispositivoNtf = sessionBean.fcmToken
                request!!.id =  idPoliza
                showProgress(true)
                loginPresenter.callConsultaPolizaRegistro(request!!)
            }
        }
    }

    private fun initListeners(){

        // view is non-null here because this runs from onViewCreated.
        view!!.findViewById<AppCompatButton>(R.id.loginFragBtnLogin).setOnClickListener {
            clickBtlLogin()
        }
        view!!.findViewById<LinearLayoutCompat>(R.id.loginFragBtnRegister).setOnClickListener {
            goToActivity(RegisterActivity::class.java)
        }

        view!!.findViewById<AppCompatButton>(R.id.loginFragBtnRecoveryPass).setOnClickListener {
            clickRecoveryPass()
        }

        view!!.findViewById<LinearLayoutCompat>(R.id.loginFragBtnCodeQr).setOnClickListener {
            scannerPresenter.requestCamera()
        }

    }

    /**
     * The last policy-query request, built from a QR scan, so a failed query can be retried.
     */
    internal var request: ConsultaPolizaRequestBean? = null
    private fun clickBtlLogin(){

        val user = view!!.findViewById<AppCompatEditText>(R.id.loginFragTxtUsr).text.toString()
        val pass = view!!.findViewById<AppCompatEditText>(R.id.loginFragTxtPass).text.toString()

        // The blank checks run on the raw text, and both values are trimmed only when the request
        // is built. Whitespace-only input therefore falls to the form-validation message.
        if(user.isNotBlank() && pass.isNotBlank()){

            if(CommonUtils.isEmailValid(user)){

                val request = LoginRequestBean()
                request.correo = user.trim()
                request.password = pass.trim()
                request.idDispositivoNtf = sessionBean.fcmToken

                showProgress(true)
                loginPresenter.callLogin(request)
                return
            }

            showAlertDialog(getString(R.string.msg_validate_email_form),
                title = getString(R.string.msg_dialog_err))
            return
        }
                 // Reached when either field is blank.
                 showAlertDialog(getString(R.string.msg_validate_form),
                     title = getString(R.string.msg_dialog_err))
    }

    private fun clickRecoveryPass(){

        // The current username text pre-fills the recovery dialog.
        val user = view!!.findViewById<AppCompatEditText>(R.id.loginFragTxtUsr).text.toString()

        val dialog = DialogAlertRecoveryPassFragment.newInstance(user)
        // The dialog's email is checked for blankness first and then for format, and both failures
        // show the same message. Only a valid email reaches callRecoveryPass, whose result arrives
        // in finishRecoveryPass.
        dialog.onClickListener = View.OnClickListener {
            if(dialog.email.isBlank()){
                showAlertDialog(getString(R.string.msg_validate_email_form),
                    title = getString(R.string.msg_dialog_err))
                return@OnClickListener
            }

            if(!CommonUtils.isEmailValid(dialog.email)){
                showAlertDialog(getString(R.string.msg_validate_email_form),
                    title = getString(R.string.msg_dialog_err))
                return@OnClickListener
            }

            val request = RecoveryPassRequestBean()
            request.correo = dialog.email
            request.idDispositivoNtf = sessionBean.fcmToken

            showProgress(true)
            loginPresenter.callRecoveryPass(request)
        }

        // The listener is assigned before the dialog is added, so it is in place by the time the
        // user can press the button.
        addAlertFragment(dialog, DialogAlertRecoveryPassFragment.TAG)
    }

    override fun onDestroyView() {
        // The views are cleared and the presenters unsubscribed before super, so presenter
        // callbacks stop before the view hierarchy is torn down.
        loginContractView = null
        loginPresenter.unSubscribe()

        scannerContractView = null
        scannerPresenter.unSubscribe()

        super.onDestroyView()
    }
}
