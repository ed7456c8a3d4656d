/*
 * Shows a non-cancelable dialog for typing a code received by SMS, with OK and back buttons. The
 * field reference kept in onCreateDialog lets callers read the entered text through getCode, which
 * returns an empty string before the dialog is built. OK dismisses the dialog and notifies
 * onClickListener only for valid input, while back always dismisses it and notifies
 * onClickBackListener.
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

class DialogAlertValidaSMSFragment : DialogFragment() {

    private var editSMS: AppCompatEditText? = null
    var onClickListener: View.OnClickListener? = null
    var onClickBackListener: View.OnClickListener? = null

    companion object {
        // Tag for the fragment
        @JvmField
        val TAG: String = DialogAlertValidaSMSFragment::class.java.simpleName

        // creates the dialog with its arguments
        @JvmStatic
        fun newInstance(): DialogAlertValidaSMSFragment {
            // create a bundle
            val args = Bundle()
            // create the dialog
            val dialog = DialogAlertValidaSMSFragment()
            dialog.isCancelable = false
            dialog.arguments = args
            return dialog
        }
    }

    fun getCode(): String {
        return if (editSMS != null) editSMS!!.text.toString() else ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = activity!!.layoutInflater.inflate(R.layout.layout_sms_dialog, null)
        val btnOk: AppCompatButton = view.findViewById(R.id.fragSMSDialogBtnOk)
        val btnBack: AppCompatButton = view.findViewById(R.id.fragSMSDialogBtnBack)

        editSMS = view.findViewById(R.id.fragSMSDialogTxt)
        // create a dialogBuilder
        val dialogBuilder = AlertDialog.Builder(context!!, R.style.DialogTheme)

        btnOk.setOnClickListener {
            // A code must be non-blank and at least 6 characters long, so "1234" shows the error
            // and keeps the dialog open, while "123456" is accepted.
            if (!getCode().isNullOrBlank() && getCode().length >= 6) {
                dismissAllowingStateLoss()
                onClickListener?.onClick(btnOk)
            } else {
                // Reuses the same error message resource as the phone dialog.
                editSMS!!.setError(getString(R.string.msg_dialog_tel_update_err))
            }
        }

        btnBack.setOnClickListener {
            dismissAllowingStateLoss()
            onClickBackListener?.onClick(btnBack)
        }
        dialogBuilder.setView(view)
        return dialogBuilder.create()
    }
}
