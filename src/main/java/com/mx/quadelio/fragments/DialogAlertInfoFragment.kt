/*
 * Shows an informational dialog at the bottom of the screen with a title, a message and one close
 * button, and the user cannot cancel it with back or an outside tap. newInstance stores only a
 * non-blank title and message in the arguments bundle. onCreateDialog reads them back and falls
 * back to default string resources for any key that is absent. The close button dismisses the
 * dialog first and then forwards the click to onClickCancelListener.
 */
package com.mx.quadelio.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.mx.quadelio.R

/**
 * Esta clase es un modal para mostrar alertas con mensajes informativos
 */
class DialogAlertInfoFragment : DialogFragment() {

    /**
     * Optional callback run after the close button has dismissed the dialog; if it is null, the
     * button only dismisses.
     */
    var onClickCancelListener: View.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        // The view is inflated without a parent, so it is not attached here; setView below hands
        // it to the dialog.
        val view: View = inflater.inflate(R.layout.layout_info_dialog, null)

        val txtTitle = view.findViewById<AppCompatTextView>(R.id.alertInfoTxtTitle)
        val txtMsg = view.findViewById<AppCompatTextView>(R.id.alertInfoTxtMsg)
        val btnCancel = view.findViewById<AppCompatTextView>(R.id.alertInfoBtnCancel)

        val builder = AlertDialog.Builder(requireContext(), R.style.DialogThemeBottom)

        // Dismissing with state loss allowed avoids the exception that a plain dismiss throws once
        // the host has saved its state, and the listener is then called with the button as source.
        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
            onClickCancelListener?.onClick(btnCancel)
        }

        // Example: newInstance("", "Hi") stores only MSG, so the title falls back to
        // msg_home_crystals and the message shows "Hi".
        if (arguments != null) {
            txtTitle.text =
                arguments!!.getString(TITLE, getString(R.string.msg_home_crystals))
            txtMsg.text =
                arguments!!.getString(MSG, getString(R.string.msg_alert_info_cristales))
        }

        builder.setView(view)
        val dialog = builder.create()
        // Gravity and the animation style are set on the created dialog's window, and the safe
        // calls skip both if there is no window.
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setWindowAnimations(R.style.DialogAnimationY)
        return dialog
    }

    companion object {
        private const val TITLE = "dialog.alert.TITLE"
        private const val MSG = "dialog.alert.MSG"

        @JvmField
        val TAG: String = DialogAlertInfoFragment::class.java.simpleName

        /**
         * Esta función inicia una nueva instancia de [DialogAlertInfoFragment].
         * @param title El título será mostrado en el modal
         * @param msg La descripción del mensaje a ser mostrado en el modal
         */
        @JvmStatic
        fun newInstance(
            title: String? = null,
            msg: String? = null
        ): DialogAlertInfoFragment {
            val args = Bundle()

            // Null or blank values are left out, so onCreateDialog shows its default text instead
            // of an empty title or message.
            title?.let {
                if (it.isNotBlank()) {
                    args.putString(TITLE, title)
                }
            }

            msg?.let {
                if (it.isNotBlank()) {
                    args.putString(MSG, msg)
                }
            }

            val fragment = DialogAlertInfoFragment()
            // Back presses and outside taps cannot close the dialog, so the close button is how
            // the user leaves it.
            fragment.isCancelable = false
            fragment.arguments = args
            return fragment
        }
    }
}
