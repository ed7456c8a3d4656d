/*
 * Shows a bottom-themed confirmation dialog that cannot be cancelled, with a title, a message, a
 * Glide-loaded logo and a single OK button. newInstance packs the title and message into the
 * arguments bundle. onCreateDialog inflates the layout and copies both strings into their text
 * views, using empty text when a key is absent. It also makes the button dismiss the dialog before
 * calling onClickOk, which the caller sets after creation.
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

class DialogAlertConfirmServiceFragment: DialogFragment() {
    companion object{
        @JvmField
        val TAG: String = DialogAlertConfirmServiceFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(title:String,msg:String) : DialogAlertConfirmServiceFragment {
            val bundle = Bundle()
            bundle.putString(TITLE,title)
            bundle.putString(MSG,msg)
            val alertDialogFragment = DialogAlertConfirmServiceFragment()
            alertDialogFragment.isCancelable = false
            alertDialogFragment.arguments = bundle
            return alertDialogFragment
        }

        private const val TITLE = "dialog.alert.TITLE"
        private const val MSG = "dialog.alert.MSG"
    }

    /**
     * When this is null, the OK button only closes the dialog.
     */
    var onClickOk:View.OnClickListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity!!.layoutInflater
        val viewD = inflater.inflate(R.layout.layout_confirm_services_dialog,null)
        val titleTxt = viewD.findViewById<AppCompatTextView>(R.id.dalertCSTitle)
        val msgTxt = viewD.findViewById<AppCompatTextView>(R.id.dalertCSMsg)
        val logoIcon = viewD.findViewById<AppCompatImageView>(R.id.dalertCSIcon)
        val btnOk = viewD.findViewById<AppCompatButton>(R.id.dalertCBStnOk)

        Glide.with(this).load(R.drawable.gm_logo).into(logoIcon)

        if(this.arguments!=null){
            titleTxt.text = arguments!!.getString(TITLE,"")
            msgTxt.text = arguments!!.getString(MSG,"")
        }

        btnOk.setOnClickListener {
            dismissAllowingStateLoss()
            this.onClickOk?.onClick(it)
        }


        // The builder applies the bottom dialog theme, and the inflated view replaces the standard
        // AlertDialog content.
        val alertDialog = AlertDialog.Builder(context!!,R.style.DialogThemeBottom)
        alertDialog.setView(viewD)
        val dialog = alertDialog.create()
        // The window background is made transparent so only the inflated layout's own background
        // shows, and the window gets the DialogAnimationY animation style.
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setWindowAnimations(R.style.DialogAnimationY)
        }
        return dialog
    }

}
