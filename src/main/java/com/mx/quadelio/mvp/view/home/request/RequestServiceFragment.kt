/*
 * Collects the driver, reporter, reference and optional address for a service request, sends them
 * through a presenter and hands the server's reply back to the calling activity. onViewCreated
 * builds an anonymous contract View and subscribes it to the injected presenter, then attaches the
 * form listeners, then sets up the form for the session's typeServiceRequest. Each field or
 * spinner change recomputes whether the send button is enabled. A tap builds a
 * RegistraSolicitudRequestBean from session and form data, shows progress and calls
 * callRequestService. The presenter answers through finishRequestService or showError, and
 * onDestroyView unsubscribes.
 */
package com.mx.quadelio.mvp.view.home.request

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import com.mx.quadelio.R
import com.mx.quadelio.bean.RegistraSolicitudRequestBean
import com.mx.quadelio.bean.RegistraSolicitudResponseBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.domain.ext.addAlertFragment
import com.mx.quadelio.domain.ext.afterTextChanged
import com.mx.quadelio.domain.ext.onItemSelected
import com.mx.quadelio.fragments.DialogAlertConfirmServiceFragment
import com.mx.quadelio.mvp.base.BaseFragment
import com.mx.quadelio.mvp.view.home.HomeFragment
import com.mx.quadelio.util.JsonUtils
import kotlinx.android.synthetic.main.fragment_request.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class RequestServiceFragment : BaseFragment() {


    companion object {
        @JvmStatic
        fun newInstance() = RequestServiceFragment()

        @JvmField
        val TAG: String = RequestServiceFragment::class.java.simpleName
        /**
         * Intent extra key under which the reply, serialized to JSON, is returned to the calling
         * activity.
         */
        val RESPONSE_SERVICE = TAG + "_RESPONSE"
        val REQUEST_SERVICE = 1002
    }

    private var requestServiceView: RequestServiceFragmentContract.View? = null
    /**
     * Defaults to 1 and is overwritten by filterTxtViews for the current service type, for example
     * tires gives 7. It is sent as cveServicio.
     */
    private var mCveServicio = 1
    /**
     * Upper-cased service label, used in the screen title and in the success confirmation text.
     */
    private var msgDesc:String? = null

    /**
     * The session is resolved from Koin when the fragment is constructed, while the presenter
     * below is resolved lazily on first use.
     */
    private val sessionBean: SessionBean = get()


    private val requestServicePresenter: RequestServiceFragmentContract.Presenter by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is subscribed before any listener can send a request. The button's enabled
        // state is recomputed only inside the field and spinner listeners.
        iniContractView()
        initListeners()
        filterTxtViews()
    }

    private fun iniContractView() {
        requestServiceView = object : RequestServiceFragmentContract.View {
            override val presenter: RequestServiceFragmentContract.Presenter = requestServicePresenter

            // Hides progress, then builds a confirmation from msgDesc, the policy number and
            // alias, and the report number. The !! calls throw a NullPointerException if
            // polizaEntity, datos or reporte is null. Pressing OK returns RESULT_OK with the JSON
            // under RESPONSE_SERVICE and finishes the activity.
            override fun finishRequestService(response: RegistraSolicitudResponseBean) {
                showProgress(false)
                val responseJson = JsonUtils.createJson(response)
                val title = getString(R.string.msg_dialog_validate_service_title)
                val msgConfirm = getString(R.string.msg_map_request_sucess_title,
                    msgDesc, sessionBean.polizaEntity!!.polizaK, sessionBean.polizaEntity!!.aliasK, response.datos!!.reporte!!)
                val confirm = DialogAlertConfirmServiceFragment.newInstance(title,msgConfirm)
                confirm.onClickOk = View.OnClickListener {
                    val returnIntent = Intent()
                    returnIntent.putExtra(RESPONSE_SERVICE,responseJson)
                    activity?.setResult(Activity.RESULT_OK, returnIntent)
                    activity?.finish()
                }
                addAlertFragment(
                    confirm,
                    DialogAlertConfirmServiceFragment.TAG)
            }

            // A null or blank error message falls back to the generic unknown-error text.
            // Otherwise the message is shown as is.
            override fun showError(error: Throwable) {
                showProgress(false)
                if (error.message.isNullOrBlank()) {
                    showAlertDialog(
                        message = getString(R.string.msg_dialog_err_unknown),
                        title = getString(R.string.msg_dialog_err)
                    )
                } else {
                    showAlertDialog(
                        message = error.message!!,
                        title = getString(R.string.msg_dialog_err)
                    )
                }
            }
        }

        // Paired with unSubscribe in onDestroyView, so callbacks stop once the view is gone.
        requestServicePresenter.subscribe(requestServiceView!!)
    }

    private fun filterTxtViews(){
        // Service codes: vial assistance 4, crystals 6, tires 7, minor damage 8, and any other
        // type, adjuster included, 1. Vial assistance, minor damage and the fallback hide the
        // address section and give the reference field a Done keyboard action.
        when(sessionBean.typeServiceRequest){
            HomeFragment.SERVICE_REQUEST_VIAL_ASSITENCE -> {
                msgDesc = getString(R.string.msg_map_request_vial_assitence_service).toUpperCase()
                mCveServicio = 4
                fragRequestServiceContentComplete.visibility = View.GONE
                registerTxtWhoRefenceU.imeOptions = EditorInfo.IME_ACTION_DONE
            }
            HomeFragment.SERVICE_REQUEST_CRYSTALS -> {
                msgDesc = getString(R.string.msg_home_crystals).toUpperCase()
                mCveServicio = 6
            }
            HomeFragment.SERVICE_REQUEST_TIRES -> {
                msgDesc = getString(R.string.msg_home_tires).toUpperCase()
                mCveServicio = 7
            }
            HomeFragment.SERVICE_REQUEST_MINOR_DAMAGE -> {
                msgDesc = getString(R.string.msg_home_minor_damage).toUpperCase()
                mCveServicio = 8
                fragRequestServiceContentComplete.visibility = View.GONE
                registerTxtWhoRefenceU.imeOptions = EditorInfo.IME_ACTION_DONE
            }
            else -> {
                msgDesc = getString(R.string.msg_home_request_adjuster).toUpperCase()
                mCveServicio = 1
                fragRequestServiceContentComplete.visibility = View.GONE
                registerTxtWhoRefenceU.imeOptions = EditorInfo.IME_ACTION_DONE
            }
        }

        // Uses safe calls, so a missing polizaEntity renders the text "null - null" instead of
        // throwing.
        fragRequestServiceTxtPolicy.text = HtmlCompat.fromHtml(
            getString(R.string.msg_map_request_service_policy,
                "${sessionBean.polizaEntity?.polizaK} - ${sessionBean.polizaEntity?.aliasK}"),
            HtmlCompat.FROM_HTML_MODE_LEGACY)

        fragRequestServiceTxtTitle.text = HtmlCompat.fromHtml(
            getString(R.string.msg_map_request_service_title,msgDesc),
            HtmlCompat.FROM_HTML_MODE_LEGACY)

    }

    private fun initListeners() {

        // Closing finishes the activity without setting a result.
        fragRequestServiceImgClose.setOnClickListener { activity?.finish() }

        registerTxtConductor.afterTextChanged {
            enabledButton()
        }
        registerTxtWhoReport.afterTextChanged {
            enabledButton()
        }
        registerTxtWhoRefenceU.afterTextChanged {
            enabledButton()
        }
        registerTxtStreet.afterTextChanged {
            enabledButton()
        }
        registerTxtCity.afterTextChanged {
            enabledButton()
        }
        registerTxtCol.afterTextChanged {
            enabledButton()
        }
        registerSpinnerState.onItemSelected {
            enabledButton()
        }


        // Session values read with !! make the click throw if polizaEntity or dataUsr is null.
        fragRequestServiceBtn.setOnClickListener {

            val request = RegistraSolicitudRequestBean().apply {
                idDispositivoNtf = sessionBean.fcmToken
                conductor = registerTxtConductor.text.toString().trim()
                quienReporta = registerTxtWhoReport.text.toString().trim()
                referencia = registerTxtWhoRefenceU.text.toString().trim()
                idPoliza = sessionBean.polizaEntity!!.id
                cveUsuario = sessionBean.dataUsr!!.clave
                idDispositivo = sessionBean.dataUsr!!.dispositivo
                cveServicio = mCveServicio
                // Coordinates are sent as their Double string form.
                latitud = sessionBean.location.lat.toString()
                longitud = sessionBean.location.lng.toString()
            }

            // Address fields are only sent when the address section is shown
            if(fragRequestServiceContentComplete.isVisible){
                request.calle = registerTxtStreet.text.toString().trim()
                // Sends the spinner item's toString text, not its position.
                request.estado = registerSpinnerState.selectedItem.toString()
                request.ciudad = registerTxtCity.text.toString().trim()
                request.colonia = registerTxtCol.text.toString().trim()
            }

            // Progress stays visible until the presenter calls finishRequestService or showError,
            // and both hide it.
            showProgress(true)
            requestServicePresenter.callRequestService(request)
        }

    }

    private fun enabledButton(){

            // Enabled only when conductor, reporter and reference are non-blank. For types other
            // than vial assistance, adjuster and minor damage, street, city and colonia must also
            // be non-blank and the spinner position must be above 0, so the first entry counts as
            // no state chosen. For example, crystals with the state at position 0 keeps the button
            // disabled.
            fragRequestServiceBtn.isEnabled = !(
                    registerTxtConductor.text.toString().isBlank() ||
                    registerTxtWhoReport.text.toString().isBlank() ||
                    registerTxtWhoRefenceU.text.toString().isBlank() ||
                    (sessionBean.typeServiceRequest != HomeFragment.SERVICE_REQUEST_VIAL_ASSITENCE &&
                        sessionBean.typeServiceRequest != HomeFragment.SERVICE_REQUEST_ADJUSTER &&
                        sessionBean.typeServiceRequest != HomeFragment.SERVICE_REQUEST_MINOR_DAMAGE &&
                        (registerTxtStreet.text.toString().isBlank() ||
                        registerSpinnerState.selectedItemPosition <= 0 ||
                        registerTxtCity.text.toString().isBlank() ||
                        registerTxtCol.text.toString().isBlank())))

    }

    override fun onDestroyView() {
        // Drops the view reference and detaches from the presenter before the base class tears the
        // view down.
        requestServiceView = null
        requestServicePresenter.unSubscribe()
        super.onDestroyView()
    }
}
