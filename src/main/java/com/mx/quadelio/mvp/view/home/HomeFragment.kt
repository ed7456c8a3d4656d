/*
 * Runs the home screen: button taps become numeric request codes for the host's OnServiceRequest,
 * and the screen also drives a phone-update and SMS-check flow plus a call to an assistance
 * number. onViewCreated builds two anonymous contract views, subscribes the home one to its
 * presenter, wires the buttons, may open the phone dialog and asks for promotions. Presenter
 * results come back through those views, which hide the progress indicator and open the next
 * dialog. The phone flow goes showAlertTel, callActualizaTelefono, finishActualizaTelfono, then
 * the SMS code dialog, callValidaSMS and resultValidaSMS, which either clears showTelAlert or
 * reopens the phone dialog. onDestroyView releases both views and unsubscribes both presenters.
 */
package com.mx.quadelio.mvp.view.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.mx.quadelio.R
import com.mx.quadelio.bean.ActualizaTelRequestBean
import com.mx.quadelio.bean.ActualizaTelResponseBean
import com.mx.quadelio.bean.ConsultaPromoResponseBean
import com.mx.quadelio.bean.ConsultaTelAsistenciaResponseBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.bean.ValidaSMSRequestBean
import com.mx.quadelio.bean.ValidaSMSResponseBean
import com.mx.quadelio.domain.ext.addAlertFragment
import com.mx.quadelio.fragments.DialogAlertInfoFragment
import com.mx.quadelio.fragments.DialogAlertReportServicesFragment
import com.mx.quadelio.fragments.DialogAlertSearchServiceFragment
import com.mx.quadelio.fragments.DialogAlertTelFragment
import com.mx.quadelio.fragments.DialogAlertValidaSMSFragment
import com.mx.quadelio.interfaces.OnServiceRequest
import com.mx.quadelio.mvp.base.BaseFragment
import com.mx.quadelio.permission.RequestPermissionContract
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class HomeFragment : BaseFragment() {

    /**
     * Codes passed to OnServiceRequest.requestService; each search code is its base code plus 100,
     * so crystals 13 becomes 113 and tires 14 becomes 114.
     */
    companion object {
        val TAG: String = HomeFragment::class.java.simpleName
        const val SERVICE_REQUEST_ADJUSTER = 10
        const val SERVICE_REQUEST_VIAL_ASSITENCE = 11
        const val SERVICE_REQUEST_ANA_ON_LIVE = 12
        const val SERVICE_REQUEST_CRYSTALS = 13
        const val SERVICE_REQUEST_TIRES = 14
        const val SERVICE_REQUEST_MINOR_DAMAGE = 15
        const val SERVICE_REQUEST_POLICIES = 16
        const val SERVICE_REQUEST_SERVICES = 17

        const val SERVICE_REQUEST_CRYSTALS_SEARCH = 113
        const val SERVICE_REQUEST_TIRES_SEARCH = 114

        const val SERVICE_REQUEST_NOTHING = -1

        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Set in onAttach only when the host context implements OnServiceRequest; if it stays null,
     * every tap routed through it with ?. does nothing.
     */
    internal var serviceRequest: OnServiceRequest? = null
    /**
     * Resolved from Koin when the fragment is constructed; its showTelAlert flag and dataUsr
     * fields drive the phone-update and SMS dialogs below.
     */
    internal val sessionBean: SessionBean = get()

    private var requestPermissionContractView: RequestPermissionContract.View? = null
    internal val homePresenter: HomeFragmentContract.Presenter by inject()
    /**
     * inject is lazy, so parametersOf(context) is evaluated on first use (in initContractView,
     * from onViewCreated), when the fragment is attached and context is non-null.
     */
    private val requestPermissionPresenter: RequestPermissionContract.Presenter by inject {
        parametersOf(context)
    }
    private var homeContractView: HomeFragmentContract.View? = null
    private var clickPromo = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnServiceRequest) {
            serviceRequest = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initContractView must run first: it subscribes the home view before showAlertTel or
        // callConsultaPromo can produce results, and it creates the permission view that
        // requestPermission force-unwraps.
        initContractView()
        initListeners()
        showAlertTel()
        homePresenter.callConsultaPromo()
    }

    private fun initContractView() {
        requestPermissionContractView = object : RequestPermissionContract.View {
            override val presenter: RequestPermissionContract.Presenter = requestPermissionPresenter

            override fun resultRequestPermission(isGranted: Boolean) {
                // Without the permission there is no call to offer.
                if (!isGranted) return showError(SecurityException(Manifest.permission.CALL_PHONE))
                // The progress shown here is hidden by resultConsultaTelAsistencia or by the home
                // view's showError.
                showProgress(true)
                homePresenter.callConsultaTelAsistencia()
            }

            override fun showError(error: Throwable) {
                showAlertDialog(getString(R.string.msg_permission_request),
                        null, getString(R.string.msg_dialog_warning))
            }
        }

        homeContractView = object : HomeFragmentContract.View {
            override val presenter: HomeFragmentContract.Presenter = homePresenter

            // Only hides the progress indicator; the promo response is not read.
            override fun resultConsultaPromo(responseBean: ConsultaPromoResponseBean) {
                showProgress(false)
            }

            override fun resultConsultaTelAsistencia(responseBean: ConsultaTelAsistenciaResponseBean) {
                showProgress(false)
                // datos, mensaje and telefono are force-unwrapped, so a response missing any of
                // them throws. The dialog shows the message and the number on two lines, and its
                // call button dials that number.
                showAlertDialog(responseBean.datos!!.mensaje!! +
                        "\n" + responseBean.datos!!.telefono!!,
                        View.OnClickListener {
                            callPhoneNumber(responseBean.datos!!.telefono!!)
                        }, null, getString(R.string.msg_dialog_call), getString(R.string.msg_dialog_cancel))
            }

            // A successful phone update opens the SMS code dialog; its back button reopens the
            // phone dialog so the number can be entered again.
            override fun finishActualizaTelfono(responseBean: ActualizaTelResponseBean) {
                showProgress(false)
                val fragment = DialogAlertValidaSMSFragment.newInstance()
                fragment.onClickBackListener = View.OnClickListener {
                    showAlertTel()
                }
                fragment.onClickListener = View.OnClickListener {
                    val requestBean = ValidaSMSRequestBean()
                    // dataUsr must be non-null here, and the code is read from the dialog when the
                    // button is tapped, not when the dialog is built.
                    requestBean.cve_usuario = sessionBean.dataUsr!!.clave
                    requestBean.id_dispositivo = sessionBean.dataUsr!!.dispositivo
                    requestBean.codigo = fragment.getCode()
                    showProgress(true)
                    homePresenter.callValidaSMS(requestBean)
                }
                addAlertFragment(fragment, DialogAlertValidaSMSFragment.TAG)
            }

            override fun resultValidaSMS(responseBean: ValidaSMSResponseBean) {
                showProgress(false)
                // Only an explicit true counts as success; a null datos or null respuesta falls
                // into the error branch. Clearing showTelAlert makes later showAlertTel calls do
                // nothing.
                if (responseBean.datos?.respuesta == true) {
                    sessionBean.showTelAlert = false
                    sessionBean.save()
                    showAlertDialog(getString(R.string.msg_dialog_tel_update_finish))
                } else {
                    // Shows the server's message, or a generic one when it is null; tapping the
                    // dialog reopens the phone dialog to retry.
                    showAlertDialog(
                            responseBean.datos?.mensaje
                                    ?: getString(R.string.msg_dialog_err_unknown),
                            View.OnClickListener {
                                showAlertTel()
                            },
                            getString(R.string.msg_dialog_err))
                }
            }

            // Handles errors from any home presenter call: it hides the progress indicator and
            // shows the error text, or a generic message when the error has none.
            override fun showError(error: Throwable) {
                showProgress(false)
                showAlertDialog(error.message ?: getString(R.string.msg_dialog_err_unknown), null, getString(R.string.msg_dialog_err))
            }
        }
        // Paired with homePresenter.unSubscribe in onDestroyView.
        homePresenter.subscribe(homeContractView!!)
    }

    private fun requestPermission() {
        // Runs on every assistance tap: the permission presenter is unsubscribed, then bound to
        // the current permission view before the request, and the answer arrives in
        // resultRequestPermission.
        requestPermissionPresenter.unSubscribe()
        requestPermissionPresenter.subscribe(requestPermissionContractView!!)
        requestPermissionPresenter.requestPermission(Manifest.permission.CALL_PHONE)
    }

    fun callPhoneNumber(phoneNumber: String) {
        // ACTION_CALL places the call directly rather than opening the dialer, which is why
        // CALL_PHONE is requested first. If no activity resolves the intent, nothing happens and
        // no message is shown.
        val phoneIntent = Intent(Intent.ACTION_CALL)
        phoneIntent.data = Uri.parse("tel:$phoneNumber")
        if (phoneIntent.resolveActivity(requireContext().packageManager) != null) {
            startActivity(phoneIntent)
        }
    }

    private fun initListeners() {
        // requireView throws when there is no view, so these lookups only work from onViewCreated
        // onward; each id must exist in fragment_home with the cast type.
        requireView().findViewById<LinearLayoutCompat>(R.id.homeFragBtnRequestAdjuster)
                .setOnClickListener {
                    serviceRequest?.requestService(SERVICE_REQUEST_ADJUSTER)
                }

        requireView().findViewById<LinearLayoutCompat>(R.id.homeFragBtnVialAssitence)
                .setOnClickListener {
                    // Roadside assistance does not go through requestService; it starts the
                    // permission request, then the assistance-number lookup.
                    requestPermission()
                }

        requireView().findViewById<RelativeLayout>(R.id.homeFragBtnOnLive)
                .setOnClickListener {
                    // A chooser dialog: crystals and tires go through the search dialog first,
                    // while minor damage sends its code straight to the host.
                    val fragment = DialogAlertReportServicesFragment.newInstance()
                    fragment.onClickCristalesListener = View.OnClickListener {
                        goToCristales()
                    }
                    fragment.onClickLLantaslListener = View.OnClickListener {
                        goToLlantas()
                    }
                    fragment.onClickDaniosMListener = View.OnClickListener {
                        serviceRequest?.requestService(SERVICE_REQUEST_MINOR_DAMAGE)
                    }
                    addAlertFragment(fragment, DialogAlertReportServicesFragment.TAG)
                }

        requireView().findViewById<RelativeLayout>(R.id.homeFragBtnCrystals)
                .setOnClickListener {
                    goToCristales()
                }

        requireView().findViewById<RelativeLayout>(R.id.homeFragBtnTires)
                .setOnClickListener {
                    goToLlantas()
                }

        requireView().findViewById<RelativeLayout>(R.id.homeFragBtnMinorDamage)
                .setOnClickListener {
                    serviceRequest?.requestService(SERVICE_REQUEST_MINOR_DAMAGE)
                }

        requireView().findViewById<LinearLayoutCompat>(R.id.homeFragBtnMyPolicies)
                .setOnClickListener {
                    serviceRequest?.requestService(SERVICE_REQUEST_POLICIES)
                }

        // The three image buttons only open an information dialog with a title string and a body
        // string; they send no request code.
        requireView().findViewById<AppCompatImageView>(R.id.homeFragBtnCrystalsImg)
                .setOnClickListener {
                    val fragment = DialogAlertInfoFragment.newInstance(getString(R.string.msg_home_crystals), getString(R.string.msg_alert_info_cristales))
                    addAlertFragment(fragment, DialogAlertInfoFragment.TAG)
                }

        requireView().findViewById<AppCompatImageView>(R.id.homeFragBtnTiresImg)
                .setOnClickListener {
                    val fragment = DialogAlertInfoFragment.newInstance(getString(R.string.msg_home_tires), getString(R.string.msg_alert_info_llantas))
                    addAlertFragment(fragment, DialogAlertInfoFragment.TAG)
                }

        requireView().findViewById<AppCompatImageView>(R.id.homeFragBtnMinorImg)
                .setOnClickListener {
                    val fragment = DialogAlertInfoFragment.newInstance(getString(R.string.msg_home_minor_damage), getString(R.string.msg_alert_info_danios_menores))
                    addAlertFragment(fragment, DialogAlertInfoFragment.TAG)
                }
    }

    /**
     * Both codes are stored on the dialog and read back when a button is tapped: the main button
     * sends 13 and the search button sends 113.
     */
    internal fun goToCristales() {
        val fragment = DialogAlertSearchServiceFragment.newInstance()
        fragment.serviceRequest = SERVICE_REQUEST_CRYSTALS
        fragment.serviceRequestSearch = SERVICE_REQUEST_CRYSTALS_SEARCH
        fragment.onClickListener = View.OnClickListener {
            serviceRequest?.requestService(fragment.serviceRequest)
        }
        fragment.onClickSearchListener = View.OnClickListener {
            serviceRequest?.requestService(fragment.serviceRequestSearch)
        }
        addAlertFragment(fragment, DialogAlertSearchServiceFragment.TAG)
    }

    /**
     * Same shape as goToCristales, with the tire codes 14 and 114.
     */
    internal fun goToLlantas() {
        val fragment = DialogAlertSearchServiceFragment.newInstance()
        fragment.serviceRequest = SERVICE_REQUEST_TIRES
        fragment.serviceRequestSearch = SERVICE_REQUEST_TIRES_SEARCH
        fragment.onClickListener = View.OnClickListener {
            serviceRequest?.requestService(fragment.serviceRequest)
        }
        fragment.onClickSearchListener = View.OnClickListener {
            serviceRequest?.requestService(fragment.serviceRequestSearch)
        }
        addAlertFragment(fragment, DialogAlertSearchServiceFragment.TAG)
    }

    /**
     * Drops both anonymous views and unsubscribes both presenters, undoing the subscriptions made
     * in initContractView and requestPermission; the next onViewCreated builds new views and
     * subscribes again.
     */
    override fun onDestroyView() {
        homeContractView = null
        requestPermissionContractView = null
        homePresenter.unSubscribe()
        requestPermissionPresenter.unSubscribe()
        super.onDestroyView()
    }

    internal fun showAlertTel() {
        // When showTelAlert is false, nothing is shown; when it is true, dataUsr is
        // force-unwrapped and must already be loaded.
        if (sessionBean.showTelAlert) {
            val alertTel = DialogAlertTelFragment.newInstance(sessionBean.dataUsr!!.telefono, false)
            alertTel.onClickListener = View.OnClickListener {
                val requestBean = ActualizaTelRequestBean()
                requestBean.idDispositivo = sessionBean.dataUsr!!.dispositivo
                requestBean.telefono = alertTel.getPhone()
                // The progress shown here is hidden by finishActualizaTelfono or showError once
                // the presenter answers.
                showProgress(true)
                homePresenter.callActualizaTelefono(requestBean)
            }
            addAlertFragment(alertTel, DialogAlertTelFragment.TAG)
        }
    }
}
