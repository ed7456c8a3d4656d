/*
 * Shows a non-cancelable dialog where the user enters a phone number, with an optional cancel
 * button. newInstance puts the starting number and the cancel flag into the arguments.
 * onCreateDialog prefills the field from them and keeps a reference to it, so callers can read the
 * text through getPhone, even from inside onClickListener after the dialog is dismissed. The OK
 * button dismisses the dialog and notifies the caller only when the input passes the length check.
 */
package com.mx.quadelio.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import com.mx.quadelio.R

class DialogAlertTelFragment : DialogFragment() {

    private var editPhone: AppCompatEditText? = null
    var onClickListener: View.OnClickListener? = null
    var onClickCancelListener: View.OnClickListener? = null

    companion object {
        // Tag for the fragment
        @JvmField
        val TAG: String = DialogAlertTelFragment::class.java.simpleName
        private const val PHONE = "dialog.alert.PHONE"
        private const val SHOW_CANCEL = "dialog.alert.SHOW_CANCEL"

        // creates the dialog with its arguments
        @JvmStatic
        fun newInstance(phone: String? = null, showCancel: Boolean = true): DialogAlertTelFragment {
            // create a bundle
            val args = Bundle()
            args.putBoolean(SHOW_CANCEL, showCancel)
            if (!phone.isNullOrBlank()) {
                args.putString(PHONE, phone)
            }
            // create the dialog
            val dialog = DialogAlertTelFragment()
            dialog.isCancelable = false
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Returns an empty string until onCreateDialog has bound the field.
     */
    fun getPhone(): String {
        return if (editPhone != null) editPhone!!.text.toString() else ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = activity!!.layoutInflater.inflate(R.layout.layout_tel_dialog, null)
        val btnOk: AppCompatButton = view.findViewById(R.id.fragTelDialogBtnOk)
        val btnCancel: AppCompatButton = view.findViewById(R.id.fragTelDialogBtnCancel)
        editPhone = view.findViewById(R.id.fragTelDialogTxtTel)
        // create a dialogBuilder
        val dialogBuilder = AlertDialog.Builder(context!!, R.style.DialogTheme)

        btnOk.setOnClickListener {
            // The input must be non-blank and at least 10 characters long, and digits are not
            // checked: "5512345678" passes, while "55123" sets an error on the field and leaves
            // the dialog open.
            if (!getPhone().isNullOrBlank() && getPhone().length >= 10) {
                dismissAllowingStateLoss()
                onClickListener?.onClick(btnOk)
            } else {
                editPhone!!.setError(getString(R.string.msg_dialog_tel_update_err))
            }
        }

        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
            onClickCancelListener?.onClick(btnCancel)
        }

        arguments?.let {
            editPhone!!.setText(it.getString(PHONE, ""))
            // The false default applies only to bundles not built by newInstance, which always
            // stores the flag and defaults it to true.
            btnCancel.visibility =
                if (it.getBoolean(SHOW_CANCEL, false)) View.VISIBLE else View.GONE
        }

        dialogBuilder.setView(view)
        return dialogBuilder.create()
    }
}
