/*
 * Shows a bottom dialog with a logo, three report choices and a close button, and the user cannot
 * cancel it with back or an outside tap. Each of the four buttons dismisses the dialog and then
 * calls its own optional listener with the tapped view. Callers tell the choices apart by which
 * listener fires. After the dialog is created, its window gets a transparent background and a
 * slide animation style. newInstance passes an empty arguments bundle because this dialog reads no
 * arguments.
 */
package com.mx.quadelio.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.mx.quadelio.R

/**
 * Esta clase es un modal para mostrar un informe de reportes para la solicitud de servicio
 * Muestra tres opciones para reportar la solicitud
 */
class DialogAlertReportServicesFragment : DialogFragment() {

    /**
     * There is one callback per button, and a button whose listener is left null only dismisses
     * the dialog.
     */
    var onClickCristalesListener: View.OnClickListener? = null
    var onClickLLantaslListener: View.OnClickListener? = null
    var onClickDaniosMListener: View.OnClickListener? = null
    var onClickCancelListener: View.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val view: View = inflater.inflate(R.layout.layout_report_services_dialog, null)

        val icon = view.findViewById<AppCompatImageView>(R.id.dalertRServicesIcon)
        val btnCristales = view.findViewById<AppCompatButton>(R.id.dalertRServicesBtnCristales)
        val btnLLantas = view.findViewById<AppCompatButton>(R.id.dalertRServicesBtnLLantas)
        val btnDaniosM = view.findViewById<AppCompatButton>(R.id.dalertRServicesBtnDaniosM)
        val btnClose = view.findViewById<AppCompatButton>(R.id.dalertRServicesBtnClose)

        // Glide is bound to this fragment, so the image load follows the fragment's lifecycle.
        Glide.with(this).load(R.drawable.gm_logo).into(icon)

        // The lambda's it is the tapped button, so each listener receives the same view the user
        // touched.
        btnCristales.setOnClickListener {
            dismissAllowingStateLoss()
            onClickCristalesListener?.onClick(it)
        }

        btnLLantas.setOnClickListener {
            dismissAllowingStateLoss()
            onClickLLantaslListener?.onClick(it)
        }

        btnDaniosM.setOnClickListener {
            dismissAllowingStateLoss()
            onClickDaniosMListener?.onClick(it)
        }

        btnClose.setOnClickListener {
            dismissAllowingStateLoss()
            onClickCancelListener?.onClick(it)
        }

        val builder = AlertDialog.Builder(requireContext(), R.style.DialogThemeBottom)

        builder.setView(view)
        val dialog = builder.create()
        // Clearing the window background means only the inflated layout is drawn, not the theme's
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The safe calls skip both window settings if the created dialog has no window.
        dialog.window?.setWindowAnimations(R.style.DialogAnimationY)
        return dialog
    }

    companion object {
        @JvmField
        val TAG: String = DialogAlertReportServicesFragment::class.java.simpleName

        /**
         * Esta función inicia una nueva instancia de [DialogAlertReportServicesFragment].
         */
        @JvmStatic
        fun newInstance(): DialogAlertReportServicesFragment {
            // The bundle stays empty because onCreateDialog reads no arguments.
            val args = Bundle()

            val fragment = DialogAlertReportServicesFragment()
            // Back presses and outside taps are ignored, so only the four buttons close the
            // dialog.
            fragment.isCancelable = false
            fragment.arguments = args
            return fragment
        }
    }
}
