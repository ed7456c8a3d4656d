/*
 * Shows a non-cancelable dialog, anchored to the bottom of the screen, that lists listData in a
 * RecyclerView and lets the user pick one entry or cancel. Callers build it with newInstance, then
 * assign listData and the two listener fields before the dialog is shown, because onCreateDialog
 * reads them only once, when it builds the view. A tap on an item or on the cancel text first
 * dismisses the dialog and then forwards the event to the caller's listener, which gets the tapped
 * position for items.
 */
package com.mx.quadelio.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mx.quadelio.R
import com.mx.quadelio.adapter.SelectGenericAdapter
import com.mx.quadelio.interfaces.ItemGenericDataInterface
import com.mx.quadelio.interfaces.OnItemClickListener

class DialogAlertSelectPolicyFragment : DialogFragment() {

    /**
     * Receives the adapter position of the chosen item, and is called after the dialog has already
     * been dismissed.
     */
    var onClickItemListener: OnItemClickListener? = null
    var onClickCancelListener: View.OnClickListener? = null
    var listData: ArrayList<ItemGenericDataInterface> = ArrayList()

    companion object {
        // Tag for the fragment
        @JvmField
        val TAG: String = DialogAlertSelectPolicyFragment::class.java.simpleName
        private const val TITLE = "dialog.alert.TITLE"

        // creates the dialog with its arguments
        @JvmStatic
        fun newInstance(title: String? = null): DialogAlertSelectPolicyFragment {
            // create a bundle
            val args = Bundle()
            // Null or blank titles are not stored, so the title falls back to the default string
            // resource in onCreateDialog.
            if (!title.isNullOrBlank()) {
                args.putString(TITLE, title)
            }
            // create the dialog
            val dialog = DialogAlertSelectPolicyFragment()
            dialog.isCancelable = false
            dialog.arguments = args
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = activity!!.layoutInflater.inflate(R.layout.layout_select_policy_dialog, null)
        val txtTitle: AppCompatTextView = view.findViewById(R.id.alertPolicyTitle)
        val recycler: RecyclerView = view.findViewById(R.id.alertPolicyRecycler)
        val btnCancel: AppCompatTextView = view.findViewById(R.id.alertPolilcyBtnCancel)

        // create a dialogBuilder
        val dialogBuilder = AlertDialog.Builder(context!!, R.style.DialogThemeBottom)
        val adapter = SelectGenericAdapter(listData)
        adapter.clickListener = onClickItemListener
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = adapter
        // Replaces the listener assigned above with a wrapper, so every item tap closes the dialog
        // before the caller's listener runs.
        adapter.clickListener = object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                dismissAllowingStateLoss()
                onClickItemListener?.onItemClick(view, position)
            }
        }

        btnCancel.setOnClickListener {
            dismissAllowingStateLoss()
            onClickCancelListener?.onClick(btnCancel)
        }

        arguments?.let {
            // getString returns the default title resource when newInstance received no usable
            // title.
            txtTitle.text = it.getString(TITLE, getString(R.string.msg_map_request_policy_title_dialog))
        }

        dialogBuilder.setView(view)
        val dialog = dialogBuilder.create()
        if (dialog.window != null) {
            dialog.window!!.setGravity(Gravity.BOTTOM)
            dialog.window!!.setWindowAnimations(R.style.DialogAnimationY)
        }
        return dialog
    }
}
