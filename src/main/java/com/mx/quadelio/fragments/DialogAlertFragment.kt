/*
 * Builds a general-purpose alert dialog whose title and message are rendered as HTML, with an OK
 * button and an optional cancel button. The newInstance overloads all funnel into the
 * five-argument version, which puts only the non-null strings into the arguments bundle.
 * onCreateDialog then falls back to string resources for anything that was omitted. The caller
 * assigns onClickListener and onClickCancelListener after creation, and each button dismisses the
 * dialog before calling its listener.
 */
package com.mx.quadelio.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import com.mx.quadelio.R

/**
 * Esta clase creara un Dialogo para las alertas similares a los toast
 * con informacion , error , etc.
 **/
class DialogAlertFragment: DialogFragment() {
    companion object{
        @JvmField
        val TAG: String = DialogAlertFragment::class.java.simpleName

        /**
         * This gives a plain alert with only the OK button and the default title and button text.
         */
        @JvmStatic
        fun newInstance(message:String): DialogAlertFragment {
            return newInstance(message,false)
        }

        /**
         * The title and button labels fall back to the app name and the default OK and cancel
         * strings.
         */
        @JvmStatic
        fun newInstance(message:String,btnCancel:Boolean): DialogAlertFragment {
            return newInstance(message,null,btnCancel,null,null)
        }

        @JvmStatic
        fun newInstance(message:String?, title:String?, btnCancel:Boolean, txtAceptar:String?, txtCancel:String?): DialogAlertFragment {
            val bundle = Bundle()
            // Only non-null values are stored, and an absent key makes onCreateDialog use its
            // fallback; for example, a null title shows the app name.
            if (null != title)
                bundle.putString(TITLE,title)
            if (null != message)
                bundle.putString(MESSAGE,message)

            if (null != txtCancel)
                bundle.putString(BTN_TXT_CANCEL, txtCancel)
            if (null != txtAceptar)
                bundle.putString(BTN_TXT_OK, txtAceptar)

            // This value is always stored, so whether the cancel button appears is explicit even
            // when no cancel text is given.
            bundle.putBoolean(BTN_CANCEL,btnCancel)
            val alertDialogFragment = DialogAlertFragment()
            alertDialogFragment.isCancelable = false
            alertDialogFragment.arguments = bundle
            return alertDialogFragment
        }

        private const val TITLE = "dialog.alert.TITLE"
        private const val MESSAGE = "dialog.alert.MESSAGE"
        private const val BTN_TXT_OK = "dialog.alert.BTN_OK_TXT"
        private const val BTN_TXT_CANCEL = "dialog.alert.BTN_CANCEL_TXT"
        private const val BTN_CANCEL = "dialog.alert.BTN_CANCEL"
    }

    var onClickListener:View.OnClickListener? = null

    var onClickCancelListener:View.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity!!.layoutInflater
        val viewD = inflater.inflate(R.layout.layout_default_dialog,null)
        val titleTxt = viewD.findViewById<AppCompatTextView>(R.id.fragDialogTitle)
        val msgTxt = viewD.findViewById<AppCompatTextView>(R.id.fragDialogMsg)
        val btnOk = viewD.findViewById<AppCompatButton>(R.id.fragDialogBtnOk)
        val btnCancel = viewD.findViewById<AppCompatButton>(R.id.fragDialogBtnCancel)

        btnOk.setOnClickListener {
            dismissAllowingStateLoss()
            this.onClickListener?.onClick(btnOk)
        }

        val alertDialog = AlertDialog.Builder(context!!,R.style.DialogTheme)
        if (arguments != null) {
            // A missing title shows the app name, and a missing message gives empty text.
            titleTxt.text = HtmlCompat.fromHtml(arguments!!.getString(TITLE,getString(R.string.app_name)),HtmlCompat.FROM_HTML_MODE_LEGACY)
            msgTxt.text = HtmlCompat.fromHtml(arguments!!.getString(MESSAGE,""),HtmlCompat.FROM_HTML_MODE_LEGACY)
            btnOk.text = arguments!!.getString(BTN_TXT_OK,getString(R.string.msg_dialog_ok))
            // The cancel button gets its visibility, text and listener only when it is requested;
            // otherwise it keeps the layout's own visibility and has no click handler.
            if(arguments!!.getBoolean(BTN_CANCEL,false)){
                btnCancel.visibility = View.VISIBLE
                btnCancel.text = arguments!!.getString(BTN_TXT_CANCEL,getString(R.string.msg_dialog_cancel))
                btnCancel.setOnClickListener {
                    dismissAllowingStateLoss()
                    this.onClickCancelListener?.onClick(btnCancel)
                }
            }
        }
        alertDialog.setView(viewD)
        return alertDialog.create()
    }
}
