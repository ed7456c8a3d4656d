/*
 * Base activity that gives subclasses one blocking progress spinner and a helper for showing an
 * alert dialog fragment. onCreate builds the spinner into a lateinit field, so calling
 * showProgress before super.onCreate has run throws. showAlertDialog chooses a one- or two-button
 * DialogAlertFragment, attaches the click listeners and passes it to addAlertFragment under
 * DialogAlertFragment.TAG. onStop hides any visible spinner.
 */
package com.mx.quadelio.mvp.base

import android.app.AlertDialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.mx.quadelio.R
import com.mx.quadelio.domain.ext.addAlertFragment
import com.mx.quadelio.fragments.DialogAlertFragment

import dmax.dialog.SpotsDialog

open class BaseActivity : AppCompatActivity() {
    private lateinit var mProgress: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initProgressDialog()
    }

    private fun initProgressDialog() {
        // The spinner is non-cancelable, so back presses do not close it; it is hidden only
        // through showProgress(false).
        mProgress = SpotsDialog(this, R.style.ProgressTheme).apply { setCancelable(false); create() }
    }

    /**
     * Calls are no-ops when the spinner is already in the requested state. A new msg sent while it
     * is showing is ignored, so the earlier text stays.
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
        // A cancel button is requested only when txtBtnCancel has non-blank text. Both null and "
        // " give the single-button form.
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

    override fun onStop() {
        // Dismissing here keeps the spinner from staying up after the activity leaves the screen.
        showProgress(false)
        super.onStop()
    }
}
