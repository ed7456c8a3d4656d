/*
 * Shows a password recovery form with an email field and OK and cancel buttons, and the user
 * cannot cancel it with back or an outside tap. newInstance stores a non-blank email in the
 * arguments, and onCreateDialog prefills the field with it. If the key is absent, the field is set
 * to an empty string. Both buttons dismiss the dialog before calling their optional listener.
 * Callers read the typed text through the email property, which returns an empty string until
 * onCreateDialog has bound the field.
 */
package com.mx.quadelio.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.mx.quadelio.R

/**
 * Esta clase es un modal para mostrar un formulario de recuperación de contraseña.
 */
class DialogAlertRecoveryPassFragment : DialogFragment() {

    var onClickListener: View.OnClickListener? = null
    var onClickCancelListener: View.OnClickListener? = null
    /**
     * Set in onCreateDialog and kept afterwards, so the email getter can read the field; it is
     * null before the dialog is built, which is why the getter returns an empty string then.
     */
    private var editEmail: AppCompatEditText? = null

    /**
     * Esta propiedad retorna el valor ingresado en el formulario de recuperación de contraseña
     * @return EMAIL
     */
    val email: String
        get() = if (editEmail != null) editEmail!!.text.toString() else ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = requireActivity().layoutInflater
        val view: View = inflater.inflate(R.layout.layout_recovery_pass_dialog, null)

        val txtTitle = view.findViewById<AppCompatTextView>(R.id.fragDialogTitle)
        val txtMsg = view.findViewById<AppCompatTextView>(R.id.fragDialogMsg)
        val btnOk = view.findViewById<AppCompatButton>(R.id.fragDialogBtnOk)
        val btnCancel = view.findViewById<AppCompatButton>(R.id.fragDialogBtnCancel)
        editEmail = view.findViewById(R.id.fragDialogTxtEmail)

        val builder = AlertDialog.Builder(requireContext(), R.style.DialogTheme)

        // Title and message always come from fixed resources; no argument overrides them here.
        txtTitle.text = getString(R.string.msg_recovery_pass_form)
        txtMsg.text = getString(R.string.msg_request_user)

        // The OK listener runs after dismissal, and a caller reading email at that point still
        // gets the typed text through the retained editEmail reference.
        btnOk.setOnClickListener {
            dismissAllowingStateLoss()
            onClickListener?.onClick(btnOk)
        }

        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
            onClickCancelListener?.onClick(btnCancel)
        }

        // Example: newInstance("  ") stores nothing, so getString returns its default "" and the
        // field starts empty.
        if (arguments != null) {
            editEmail!!.setText(arguments!!.getString(EMAIL, ""))
        }

        builder.setView(view)
        return builder.create()
    }

    companion object {
        private const val EMAIL = "dialog.alert.EMAIL"

        @JvmField
        val TAG: String = DialogAlertRecoveryPassFragment::class.java.simpleName

        /**
         * Esta función inicia una nueva instancia de [DialogAlertRecoveryPassFragment].
         * @param email El correo será mostrado por defecto en el formulario de recuperación
         * de contraseña
         */
        @JvmStatic
        fun newInstance(email: String? = null): DialogAlertRecoveryPassFragment {
            val args = Bundle()

            // A null or blank email is not stored, so the form opens with an empty field.
            email?.let {
                if (it.isNotBlank()) {
                    args.putString(EMAIL, email)
                }
            }

            val fragment = DialogAlertRecoveryPassFragment()
            // Back presses and outside taps are ignored, so only the two buttons close the form.
            fragment.isCancelable = false
            fragment.arguments = args
            return fragment
        }
    }
}
