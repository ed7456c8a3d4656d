/*
 * Asks the user whether to go ahead with a service or search instead, using tires or crystals
 * wording chosen from serviceRequest. Callers set serviceRequest and the listeners on the instance
 * before it is shown. onCreateDialog reads serviceRequest once to pick both the service name and
 * the shop name, and inserts them into the question and an HTML-formatted description. The close
 * icon only dismisses, while the yes and search buttons dismiss and then call their own listener.
 * These settings live in plain fields rather than arguments, so they go back to their defaults if
 * the system recreates the fragment.
 */
package com.mx.quadelio.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.mx.quadelio.R
import com.mx.quadelio.mvp.view.home.HomeFragment

/**
 * Esta clase es un modal para mostrar alertas con mensajes informativos
 */
class DialogAlertSearchServiceFragment : DialogFragment() {

    /**
     * Called with the yes button after the dialog has been dismissed.
     */
    var onClickListener: View.OnClickListener? = null
    /**
     * Called with the search button after the dialog has been dismissed.
     */
    var onClickSearchListener: View.OnClickListener? = null
    /**
     * The default selects the tires wording; it must be set before the dialog is created, because
     * onCreateDialog reads it only there.
     */
    var serviceRequest: Int = HomeFragment.SERVICE_REQUEST_TIRES
    var serviceRequestSearch: Int = HomeFragment.SERVICE_REQUEST_TIRES_SEARCH

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val view: View = inflater.inflate(R.layout.layout_tiers_dialog, null)

        val txtMsg = view.findViewById<AppCompatTextView>(R.id.fragDialogMsg)
        val txtDesc = view.findViewById<AppCompatTextView>(R.id.fragDialogMsgDesc)
        val imgClose = view.findViewById<AppCompatImageView>(R.id.fragDialogImgClose)
        val btnYes = view.findViewById<AppCompatButton>(R.id.fragDialogBtnYes)
        val btnSearch = view.findViewById<AppCompatButton>(R.id.fragDialogBtnSearch)

        val builder = AlertDialog.Builder(requireContext(), R.style.DialogTheme)

        // 14 corresponde al servicio de llantas; cualquier otro valor, al de cristales
        val service = if(serviceRequest == HomeFragment.SERVICE_REQUEST_TIRES) {
            getString(R.string.msg_home_tires)
        } else {
            getString(R.string.msg_home_crystals)
        }

        // Example: serviceRequest = 14 gives serviceShop = msg_dialog_validate_service_llantera and
        // service = msg_home_tires; 13 gives the cristalera and crystals strings.
        val serviceShop = if(serviceRequest == HomeFragment.SERVICE_REQUEST_TIRES) {
            getString(R.string.msg_dialog_validate_service_llantera)
        } else {
            getString(R.string.msg_dialog_validate_service_cristalera)
        }

        // The shop name fills the single format argument of the question string.
        txtMsg.text = getString(R.string.msg_dialog_validate_service_question, serviceShop)

        // The description resource is formatted with the shop name first and the service name
        // second, then parsed as HTML in legacy mode so its markup renders as styled text.
        txtDesc.text = HtmlCompat.fromHtml(
            getString(R.string.msg_dialog_validate_service_desc, serviceShop, service),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        // The close icon dismisses without calling any listener, so callers get no callback for
        // this exit.
        imgClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        btnYes.setOnClickListener {
            dismissAllowingStateLoss()
            onClickListener?.onClick(btnYes)
        }

        btnSearch.setOnClickListener {
            dismissAllowingStateLoss()
            onClickSearchListener?.onClick(btnSearch)
        }


        builder.setView(view)
        return builder.create()
    }

    companion object {
        @JvmField
        val TAG: String = DialogAlertSearchServiceFragment::class.java.simpleName

        /**
         * Esta función inicia una nueva instancia de [DialogAlertSearchServiceFragment].
         */
        @JvmStatic
        fun newInstance(): DialogAlertSearchServiceFragment {
            // The bundle stays empty because the service type is passed through the serviceRequest
            // field, not arguments.
            val args = Bundle()

            val fragment = DialogAlertSearchServiceFragment()
            // Back presses and outside taps are ignored, so the icon and the two buttons are the
            // only ways out for the user.
            fragment.isCancelable = false
            fragment.arguments = args
            return fragment
        }
    }
}
