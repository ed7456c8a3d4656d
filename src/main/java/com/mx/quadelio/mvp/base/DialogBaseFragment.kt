/*
 * DialogFragment base with the same progress spinner and alert helper as the other base classes,
 * plus three shorthand showAlertDialog overloads. The spinner is created in onAttach, so
 * showProgress needs an attached fragment. Every overload forwards to the six-argument form, which
 * picks the one- or two-button DialogAlertFragment and passes it to addAlertFragment.
 * onDestroyView dismisses any visible spinner.
 */
package com.mx.quadelio.mvp.base

import android.app.AlertDialog
import android.content.Context
import android.view.View

import androidx.fragment.app.DialogFragment

import com.mx.quadelio.R
import com.mx.quadelio.domain.ext.addAlertFragment
import com.mx.quadelio.fragments.DialogAlertFragment

import dmax.dialog.SpotsDialog

open class DialogBaseFragment : DialogFragment() {
    private lateinit var mProgress: AlertDialog

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initProgressDialog()
    }

    private fun initProgressDialog() {
        mProgress = SpotsDialog(context, R.style.ProgressTheme).apply { setCancelable(false); create() }
    }

    /**
     * A message passed while the spinner is already showing is dropped, and hiding an already
     * hidden spinner does nothing.
     */
    fun showProgress(show: Boolean, msg: String = getString(R.string.msg_progress_title)) {
        if (show) {
            if (!mProgress.isShowing) {
                mProgress.setMessage(msg)
                mProgress.show()
            }
        } else {
            if (mProgress.isShowing) {
                mProgress.dismiss()
            }
        }
    }

    /**
     * clickCancel has no default here, so callers must always pass it, even as null.
     */
    fun showAlertDialog(message: String,
                        click: View.OnClickListener? = null,
                        title: String? = null,
                        txtBtnOk: String? = null,
                        txtBtnCancel: String? = null,
                        clickCancel: View.OnClickListener?) {
        // Cancel text that is null or only whitespace falls back to a single button and drops the
        // cancel label.
        val fragment = if (txtBtnCancel != null && !txtBtnCancel.isBlank()) {
            DialogAlertFragment.newInstance(message,
                title, true, txtBtnOk, txtBtnCancel)
        } else {
            DialogAlertFragment.newInstance(message,
                title, false, txtBtnOk, null)
        }
        fragment.onClickListener = click
        fragment.onClickCancelListener = clickCancel
        addAlertFragment(fragment, DialogAlertFragment.TAG)
    }

    /**
     * OK-only form with no title, cancel button or cancel listener. clickOk has no default, so a
     * call with two strings resolves to the title overload below.
     */
    fun showAlertDialog(message: String,
                        txtBtnOk: String? = null,
                        clickOk: View.OnClickListener? ) {
        showAlertDialog(message, clickOk, null, txtBtnOk,
            null, null)
    }

    /**
     * Two-button form without a title. Both listeners must be passed explicitly.
     */
    fun showAlertDialog(message: String,
                        txtBtnOk: String? = null,
                        click: View.OnClickListener?,
                        txtBtnCancel: String? = null,
                        clickCancel: View.OnClickListener?) {
        showAlertDialog(message, click, null, txtBtnOk,
            txtBtnCancel, clickCancel)
    }

    /**
     * Message with an optional title, default button text and no listeners.
     */
    fun showAlertDialog(message: String,
                        title: String? = null) {
        showAlertDialog(message, null, title, null,
            null, null)
    }

    override fun onDestroyView() {
        showProgress(false)
        super.onDestroyView()
    }
}
