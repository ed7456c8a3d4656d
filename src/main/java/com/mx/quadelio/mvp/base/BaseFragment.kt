/*
 * Fragment counterpart of the base activity, with one non-cancelable progress spinner and an
 * alert-dialog helper. onAttach creates the spinner from the attached context, so showProgress
 * throws on the unset lateinit field before attachment. showAlertDialog builds a
 * DialogAlertFragment with one or two buttons, wires both listeners and hands it to
 * addAlertFragment with DialogAlertFragment.TAG. onDestroyView hides the spinner.
 */
package com.mx.quadelio.mvp.base

import android.app.AlertDialog
import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

import com.mx.quadelio.R
import com.mx.quadelio.domain.ext.addAlertFragment
import com.mx.quadelio.fragments.DialogAlertFragment

import dmax.dialog.SpotsDialog

open class BaseFragment : Fragment() {
    private lateinit var mProgress: AlertDialog

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initProgressDialog()
    }

    private fun initProgressDialog() {
        // Runs after super.onAttach, so context refers to the host being attached.
        mProgress = SpotsDialog(context, R.style.ProgressTheme).apply { setCancelable(false); create() }
    }

    /**
     * Only changes state when needed. Calling show(true, "B") while "A" is displayed keeps "A".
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

    fun showAlertDialog(message: String,
                        click: View.OnClickListener? = null,
                        title: String? = null,
                        txtBtnOk: String? = null,
                        txtBtnCancel: String? = null,
                        clickCancel: View.OnClickListener? = null) {
        // The two-button variant is used only for non-null, non-blank cancel text.
        val fragment = if (txtBtnCancel != null && !txtBtnCancel.isBlank()) {
            DialogAlertFragment.newInstance(message,
                title, true, txtBtnOk, txtBtnCancel)
        } else {
            DialogAlertFragment.newInstance(message,
                title, false, txtBtnOk, null)
        }
        fragment!!.onClickListener = click
        fragment.onClickCancelListener = clickCancel
        addAlertFragment(fragment, DialogAlertFragment.TAG)
    }

    override fun onDestroyView() {
        // The spinner is hidden before the view is torn down, and onAttach builds a new one on the
        // next attach.
        showProgress(false)
        super.onDestroyView()
    }
}
