/*
 * Builds a bottom-themed dialog that the user cannot dismiss by cancelling, showing a title, a
 * logo loaded through Glide and three buttons. The caller creates it through newInstance, which
 * stores the title in the arguments bundle, and then assigns any of the three listener properties
 * before the dialog is shown. onCreateDialog reads the title back and wires each button to dismiss
 * the dialog first and then call its matching listener, if one is set.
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
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.mx.quadelio.R

class DialogAlertConfirmDaniosFragment:DialogFragment() {
    companion object{
        @JvmField
        val TAG: String = DialogAlertConfirmDaniosFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(title:String) : DialogAlertConfirmDaniosFragment {
            val bundle = Bundle()
            bundle.putString(TITLE,title)
            val alertDialogFragment = DialogAlertConfirmDaniosFragment()
            // Setting this here means the back key and outside touches cannot close the dialog, so
            // only the three buttons dismiss it.
            alertDialogFragment.isCancelable = false
            alertDialogFragment.arguments = bundle
            return alertDialogFragment
        }

        private const val TITLE = "dialog.alert.TITLE"
    }

    /**
     * Listeners are plain properties that the bundle does not save, so after the system recreates
     * the fragment they stay null until the caller sets them again.
     */
    var onClickOk:View.OnClickListener? = null

    var onClickEditLocation:View.OnClickListener? = null

    var onClickCancel:View.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity!!.layoutInflater
        val viewD = inflater.inflate(R.layout.layout_confirm_danios_dialog,null)
        val titleTxt = viewD.findViewById<AppCompatTextView>(R.id.dalertCTitle)
        val logoIcon = viewD.findViewById<AppCompatImageView>(R.id.dalertCSIcon)
        val btnOk = viewD.findViewById<AppCompatButton>(R.id.dalertCBtnOk)
        val btnCLocation = viewD.findViewById<AppCompatButton>(R.id.dalertCBtnEditLoc)
        val btnCancel = viewD.findViewById<AppCompatButton>(R.id.dalertCBtnCancel)

        Glide.with(this).load(R.drawable.gm_logo).into(logoIcon)

        if(this.arguments!=null){
            titleTxt.text = arguments!!.getString(TITLE,"")
        }

        btnOk.setOnClickListener {
            // The dialog is dismissed before the callback runs. The state-loss variant does not
            // throw if the host has already saved its state.
            dismissAllowingStateLoss()
            this.onClickOk?.onClick(it)
        }

        btnCLocation.setOnClickListener {
            dismissAllowingStateLoss()
            this.onClickEditLocation?.onClick(it)
        }

        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
            this.onClickCancel?.onClick(it)
        }

        val alertDialog = AlertDialog.Builder(context!!,R.style.DialogThemeBottom)
        alertDialog.setView(viewD)
        val dialog = alertDialog.create()
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setWindowAnimations(R.style.DialogAnimationY)
        }
        return dialog
    }
}
