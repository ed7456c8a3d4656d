/*
 * Runs a registration form and passes a filled request to a presenter. If the shared session
 * carries a policy lookup (consultaPoliza), the form is pre-filled from it when the view is
 * created. Text watchers and checkbox listeners call validateEnabledBtnRegister after every edit,
 * so the register button is enabled only while all required fields are filled and the terms box is
 * checked. A click checks the email format and that the two passwords match, builds a
 * RegisterRequestBean and shows progress; the presenter answers through an anonymous contract view
 * that is subscribed in onViewCreated and unsubscribed in onDestroyView.
 */
package com.mx.quadelio.mvp.view.login.register

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mx.quadelio.R
import com.mx.quadelio.bean.RegisterRequestBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.db.entity.UserEntity
import com.mx.quadelio.domain.ext.afterTextChanged
import com.mx.quadelio.domain.ext.goToActivity
import com.mx.quadelio.mvp.base.BaseFragment
import com.mx.quadelio.mvp.view.home.HomeActivity
import com.mx.quadelio.util.CommonUtils
import kotlinx.android.synthetic.main.fragment_register.view.*
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

class RegisterFragment : BaseFragment() {

    private var registerContractView: RegisterContract.View? = null
    /**
     * Resolved lazily through Koin on first access; the same instance is handed to the contract
     * view, so both ends of the contract use one presenter.
     */
    private val registerPresenter by inject<RegisterContract.Presenter>()
    /**
     * Fetched from Koin when the fragment is constructed. It supplies the pre-fill data and the
     * fcmToken sent with the request, and is cleared and saved after a successful registration.
     */
    private val sessionBean = getKoin().get<SessionBean>()

    companion object {
        @JvmField
        val TAG = RegisterFragment::class.java.simpleName
        @JvmStatic fun newInstance() = RegisterFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_register, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Combining the password variation with the text class makes both password fields masked
        // from the start, matching the unchecked show-password box.
        requireView().registerTxtPass.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        requireView().registerTxtPassConfirm.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        // The contract view is subscribed before the listeners are set, so it is already in place
        // by the time any click can call callRegister.
        initContractView()
        initListeners()
        // Pre-filling runs after initListeners, so each setText and the flotilla check below fire
        // the listeners. This recomputes the button state and the inciso visibility without an
        // explicit call.
        if(sessionBean.consultaPoliza != null){
            setDataConsultaPoliza()
            Log.d(TAG, "SEDATACONSULTAPOLIZA")
        }
    }

    private fun setDataConsultaPoliza(){
        // Each field is copied only when the source value is non-null and non-blank, so empty
        // session values leave the hint or empty text in place.
        if(sessionBean.consultaPoliza!!.asegurado.isNullOrBlank().not()) {
            requireView().registerTxtNoClient.setText(sessionBean.consultaPoliza!!.asegurado!!)
        }
        if(sessionBean.consultaPoliza!!.polizak != null) {
            requireView().registerTxtPolicy.setText(sessionBean.consultaPoliza!!.polizak!!.toString())
        }
        if(sessionBean.consultaPoliza!!.telefono.isNullOrBlank().not()) {
            requireView().registerTxtTelCel.setText(sessionBean.consultaPoliza!!.telefono!!)
        }
        if(sessionBean.consultaPoliza!!.correo.isNullOrBlank().not()) {
            requireView().registerTxtEmail.setText(sessionBean.consultaPoliza!!.correo!!)
        }
        if(sessionBean.consultaPoliza!!.password.isNullOrBlank().not()) {
            requireView().registerTxtPass.setText(sessionBean.consultaPoliza!!.password!!)
            requireView().registerTxtPassConfirm.setText(sessionBean.consultaPoliza!!.password!!)
        }
        if(sessionBean.consultaPoliza!!.placas.isNullOrBlank().not()) {
            requireView().registerTxtPlacas.setText(sessionBean.consultaPoliza!!.placas!!)
        }
        if(sessionBean.consultaPoliza!!.inciso.isNullOrBlank().not()) {
            // Only a positive inciso marks the fleet box. For example, "3" checks it and fills the
            // field, while "0" leaves the box unchecked and the inciso section hidden.
            if (sessionBean.consultaPoliza!!.inciso!!.toInt() > 0) {
                requireView().registerCheckFlotilla.isChecked = true
                requireView().registerTxtInciso.setText(sessionBean.consultaPoliza!!.inciso!!)
            }
        }
        if(sessionBean.consultaPoliza!!.color.isNullOrBlank().not()) {
            requireView().registerTxtColor.setText(sessionBean.consultaPoliza!!.color!!)
        }
        if(sessionBean.consultaPoliza!!.aliask.isNullOrBlank().not()) {
            requireView().registerTxtAliasPolicy.setText(sessionBean.consultaPoliza!!.aliask!!)
        }
    }

    private fun initListeners() {
        requireView().registerBtnRegister.setOnClickListener { clickBtnRegister() }
        requireView().registerCheckShowPass.setOnCheckedChangeListener { _, isChecked -> showPassWord(isChecked) }
        // The inciso section is shown only for fleet policies, and the button is revalidated
        // because checking the box makes inciso a required field.
        requireView().registerCheckFlotilla.setOnCheckedChangeListener { _, isChecked ->
            requireView().registerContentInciso.visibility = if (isChecked) View.VISIBLE else View.GONE
            validateEnabledBtnRegister()
        }
        // When the plates field loses focus, its text is upper-cased and trimmed. The resulting
        // setText also triggers that field's afterTextChanged validation.
        requireView().registerTxtPlacas.setOnFocusChangeListener { view, hasfocus ->
            if(hasfocus.not()){
                requireView().registerTxtPlacas.setText(requireView().registerTxtPlacas.text.toString().toUpperCase().trim())
            }
        }
        requireView().registerTxtColor.afterTextChanged { validateEnabledBtnRegister() }
        requireView().registerTxtPlacas.afterTextChanged { validateEnabledBtnRegister() }
        requireView().registerTxtAliasPolicy.afterTextChanged { validateEnabledBtnRegister() }
        requireView().registerTxtInciso.afterTextChanged { validateEnabledBtnRegister() }
        requireView().registerTxtNoClient.afterTextChanged { validateEnabledBtnRegister() }
        requireView().registerTxtPolicy.afterTextChanged { validateEnabledBtnRegister() }
        requireView().registerTxtTelCel.afterTextChanged { validateEnabledBtnRegister() }
        requireView().registerTxtEmail.afterTextChanged { validateEnabledBtnRegister() }
        requireView().registerTxtPass.afterTextChanged { validateEnabledBtnRegister() }
        requireView().registerTxtPassConfirm.afterTextChanged { validateEnabledBtnRegister() }
        // Opens the privacy notice in whatever app handles ACTION_VIEW for that web address.
        requireView().registerLblTerms.setOnClickListener {
            val webpage: Uri = Uri.parse("https://insurer.example/web/aviso_de_privacidad.html")
            val intent = Intent(Intent.ACTION_VIEW, webpage)
            startActivity(intent)
        }
        requireView().registerCheckTerms.setOnCheckedChangeListener { _, _ -> validateEnabledBtnRegister() }
    }

    /**
     * Switches both password fields between visible and masked at once. After the input type
     * changes, the cursor is put back at the end of the existing text.
     */
    private fun showPassWord(show: Boolean) {
        requireView().registerTxtPass.inputType = if (show)
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
        else InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        requireView().registerTxtPassConfirm.inputType = if (show)
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
        else InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        requireView().registerTxtPass.setSelection(requireView().registerTxtPass.text.toString().length)
        requireView().registerTxtPassConfirm.setSelection(requireView().registerTxtPassConfirm.text.toString().length)
    }

    /**
     * Email and password match are checked only here, not in validateEnabledBtnRegister, so the
     * button can be enabled while either check would still fail on click.
     */
    private fun clickBtnRegister() {

        val email = requireView().registerTxtEmail.text.toString().trim()
        val pass = requireView().registerTxtPass.text.toString().trim()
        val passConfirm = requireView().registerTxtPassConfirm.text.toString().trim()

        if(CommonUtils.isEmailValid(email).not()){
            showAlertDialog(getString(R.string.msg_validate_email_form), null, getString(R.string.msg_dialog_err))
            return
        }

        // The passwords are compared after trimming, so "abc " and "abc" count as equal and "abc"
        // is what gets sent.
        if(pass!=passConfirm){
            showAlertDialog(getString(R.string.msg_register_pass_validate), null, getString(R.string.msg_dialog_err))
            return
        }

        val registerBean = RegisterRequestBean()
        registerBean.asegurado = requireView().registerTxtNoClient.text.toString().trim()
        registerBean.poliza = requireView().registerTxtPolicy.text.toString().trim()
        // Plates are upper-cased here too, because the focus listener only normalises the field
        // when it loses focus.
        registerBean.placas = requireView().registerTxtPlacas.text.toString().toUpperCase().trim()
        registerBean.color = requireView().registerTxtColor.text.toString().trim()
        registerBean.telefono = requireView().registerTxtTelCel.text.toString().trim()
        registerBean.correo = email
        registerBean.password = pass
        registerBean.idDispositivoNtf = sessionBean.fcmToken
        registerBean.polizaAlias = requireView().registerTxtAliasPolicy.text.toString().trim()
        // The inciso is parsed only for fleet policies. For example, checked with "5" gives 5,
        // checked with a blank field gives 0, and unchecked gives 0 whatever the field holds.
        registerBean.inciso = if(requireView().registerCheckFlotilla.isChecked) if(requireView().registerTxtInciso.text.toString().isNotBlank()) requireView().registerTxtInciso.text.toString().toInt() else 0 else 0

        // Progress is shown before the call and is hidden only in finishRegister or showError
        // below.
        showProgress(true)
        registerPresenter.callRegister(registerBean)
    }

    /**
     * Reads all fields untrimmed, but isBlank treats whitespace-only text as empty. Alias, color
     * and plates are required just like the account fields.
     */
    private fun validateEnabledBtnRegister(){
        val noclient = requireView().registerTxtNoClient.text.toString()
        val poliza = requireView().registerTxtPolicy.text.toString()
        val tel = requireView().registerTxtTelCel.text.toString()
        val email = requireView().registerTxtEmail.text.toString()
        val pass = requireView().registerTxtPass.text.toString()
        val passconfirm = requireView().registerTxtPassConfirm.text.toString()
        val inciso = requireView().registerTxtInciso.text.toString()
        val color = requireView().registerTxtColor.text.toString()
        val placa = requireView().registerTxtPlacas.text.toString()
        val alias = requireView().registerTxtAliasPolicy.text.toString()
        val check = requireView().registerCheckTerms.isChecked
        var valid = true

        if(noclient.isBlank() || poliza.isBlank() || tel.isBlank() || email.isBlank() || pass.isBlank() ||
            passconfirm.isBlank() || color.isBlank() || placa.isBlank() || alias.isBlank() || check.not()){
            valid = false
        }

        // Inciso is required only when the fleet box is checked. With the box unchecked, any
        // inciso text is ignored here and at submit.
        if(valid){
            if(requireView().registerCheckFlotilla.isChecked){
                valid = inciso.isNotBlank()
            }
        }

        requireView().registerBtnRegister.isEnabled = valid
    }

    private fun initContractView(){
        // Both callbacks hide the progress shown in clickBtnRegister. A null error message falls
        // back to a generic unknown-error string.
        registerContractView = object : RegisterContract.View {
            override val presenter: RegisterContract.Presenter = registerPresenter

            override fun finishRegister(user: UserEntity) {
                showProgress(false)
                goHomeActivity()
            }

            override fun showError(error: Throwable) {
                showProgress(false)
                showAlertDialog(error.message ?: getString(R.string.msg_dialog_err_unknown), null, getString(R.string.msg_dialog_err))
            }
        }
        // Pairs with unSubscribe in onDestroyView; the view is re-created and re-subscribed each
        // time the fragment's view is created.
        registerPresenter.subscribe(registerContractView!!)
    }

    /**
     * Clearing consultaPoliza and saving the session stops a later registration screen from
     * pre-filling with the same policy data. Finishing the hosting activity removes this screen
     * from the back stack after home opens.
     */
    private fun goHomeActivity(){
        sessionBean.consultaPoliza = null
        sessionBean.save()
        goToActivity(HomeActivity::class.java)
        activity?.finish()
    }

    /**
     * The contract view reference is cleared and the presenter unsubscribed before super, matching
     * the subscription made in onViewCreated.
     */
    override fun onDestroyView() {
        registerContractView = null
        registerPresenter.unSubscribe()
        super.onDestroyView()
    }
}
