/*
 * Shows the user's stored policies in a list and lets them open one for editing, select some or
 * all for deletion, add one by hand, or add one by scanning a QR code. The policies presenter
 * fills listPolizas, and the adapter holds that same list instance, so each refresh clears and
 * refills it and then notifies the adapter. Both presenters are subscribed to anonymous contract
 * views in onViewCreated and unsubscribed in onDestroyView. Their callbacks drive the progress
 * indicator, the dialogs and the navigation. A scan result arrives in onActivityResult and becomes
 * a request, and once the presenter reports success the whole list is fetched again.
 */
package com.mx.quadelio.mvp.view.home.polizas

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mx.quadelio.R
import com.mx.quadelio.adapter.SelectPolizaAdapter
import com.mx.quadelio.bean.ConsultaPolizaRequestBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.domain.ext.goToActivityForResult
import com.mx.quadelio.domain.ext.replaceFragment
import com.mx.quadelio.exception.ConsultaPolizaException
import com.mx.quadelio.interfaces.OnItemClickListener
import com.mx.quadelio.interfaces.OnItemLongClickListener
import com.mx.quadelio.mvp.base.BaseFragment
import com.mx.quadelio.mvp.view.home.polizas.add.AddPolizaFragment
import com.mx.quadelio.mvp.view.home.polizas.edit.EditPolizaFragment
import com.mx.quadelio.mvp.view.login.LoginFragment
import com.mx.quadelio.mvp.view.scanner.ScannerActivity
import com.mx.quadelio.mvp.view.scanner.ScannerContract
import com.mx.quadelio.util.CommonUtils
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class PolizasFragment : BaseFragment() {

    /**
     * Resolved lazily without synchronisation. It is first touched in initContractView, on the
     * main thread.
     */
    private val polizasPresenter: PolizasFragmentContract.Presenter by inject(mode = LazyThreadSafetyMode.NONE)

    /**
     * Resolved eagerly when the fragment is constructed. Values written to it and saved are how
     * the chosen policy or query response is handed to the screen opened next.
     */
    private val sessionBean: SessionBean = get()

    private var polizasContractView: PolizasFragmentContract.View? = null

    /**
     * The adapter is built in onViewCreated around listPolizas, so it sees every change made to
     * that list.
     */
    internal var polizasAdapter: SelectPolizaAdapter? = null
    internal lateinit var listPolizas: ArrayList<PolizaEntity>
    /**
     * Set only when a QR scan yields an id. It is kept so the retry button in the error dialog can
     * resend the same request.
     */
    internal var request: ConsultaPolizaRequestBean? = null

    /**
     * parametersOf(context) is evaluated on first resolution, which happens in initContractView
     * after the fragment is attached.
     */
    private val scannerPresenter: ScannerContract.Presenter by inject(mode = LazyThreadSafetyMode.NONE) {
        parametersOf(context)
    }

    private var scannerContractView: ScannerContract.View? = null

    companion object {

        @JvmField
        val TAG = PolizasFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() =
            PolizasFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in onViewCreated, so the lateinit list exists before the
        // adapter and the listeners read it, and it outlives view recreation.
        listPolizas = ArrayList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_polizas, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before getPolizas below, so the presenter already has a subscribed view to
        // deliver the result to.
        initContractView()

        polizasAdapter = SelectPolizaAdapter( mListItem = listPolizas )
        view.findViewById<RecyclerView>(R.id.polizaAddFragRecycler).run {
            layoutManager = LinearLayoutManager(this@PolizasFragment.context)
            adapter = polizasAdapter
        }

        // Runs after the adapter exists, because it sets the listeners through
        // polizasAdapter?.apply and would skip them on null.
        initListeners()

        // Hidden again by finishGetPolizas or showError.
        showProgress(show = true)
        polizasPresenter.getPolizas()
    }

    private fun initContractView() {
        polizasContractView = object : PolizasFragmentContract.View {

            override val presenter: PolizasFragmentContract.Presenter = polizasPresenter

            override fun errorConsultaPolizaAlta(error: Throwable) {
                showProgress(show = false)
                // This exception carries a response. Instead of an error dialog, the response is
                // saved in the session and the add screen is opened.
                if( error is ConsultaPolizaException ) {
                    sessionBean.consultaPoliza = error.response
                    sessionBean.save()
                    activity?.replaceFragment(AddPolizaFragment.newInstance(), com.seguros.quadelio.R.id.homeFragmentNewContainer, addBackStack = true)
                } else {
                    showAlertDialog( message = error.message ?: getString(R.string.msg_dialog_err_unknown),
                        click = View.OnClickListener {
                            showProgress(show = true)
                            // Retry resends the request built from the last scan.
                            polizasPresenter.callConsultaPolizaAlta(request = request!!)
                        },
                        title = getString(R.string.msg_dialog_err),
                        txtBtnOk = getString(R.string.msg_dialog_reintent),
                        txtBtnCancel = getString(R.string.msg_dialog_cancel),
                        clickCancel = null)
                }

            }

            // Rather than inserting the returned policy, the full list is reloaded so the screen
            // matches the presenter's data.
            override fun finishConsultaPolizaAlta(poliza: PolizaEntity) {
                polizasPresenter.getPolizas()
            }

            // Clears and refills the existing instance, because the adapter holds that reference.
            // Assigning a new list would leave the adapter showing the old one.
            override fun finishGetPolizas(result: List<PolizaEntity>) {
                showProgress(show = false)
                listPolizas.clear()
                listPolizas.addAll(result)
                polizasAdapter?.notifyDataSetChanged()
                // Refreshes the selection bar, since the reloaded entities carry their own
                // selected flags.
                showDeleteItem()
            }

            override fun finishDeletePolizas() {
                polizasPresenter.getPolizas()
            }

            // A null or blank message falls back to the generic error text.
            override fun showError(error: Throwable) {
                showProgress(show = false)
                if( error.message.isNullOrBlank() ) {
                    showAlertDialog(getString(R.string.msg_dialog_err_unknown), title = getString(R.string.msg_dialog_err))
                } else {
                    showAlertDialog(error.message!!, title = getString(R.string.msg_dialog_err))
                }

            }
        }

        scannerContractView = object : ScannerContract.View {
            override val presenter: ScannerContract.Presenter = scannerPresenter

            // true means camera access is available. The scanner is then started with
            // QR_CODE_RESULT, which onActivityResult matches.
            override fun enabledCamera(state: Boolean) {
                if( state ) {
                    goToActivityForResult(ScannerActivity::class.java, ScannerActivity.QR_CODE_RESULT)
                } else {
                    showAlertDialog(getString(R.string.msg_dialog_permission_fail),
                        title = getString(R.string.msg_dialog_ok))
                }
            }

            override fun showError(error: Throwable) {
                if( error.message != null ) {
                    showAlertDialog(error.message!!)
                } else {
                    showAlertDialog(getString(R.string.msg_dialog_err_unknown))
                }
            }
        }
        // Both presenters are subscribed only after both views are built.
        polizasPresenter.subscribe(polizasContractView!!)
        scannerPresenter.subscribe(scannerContractView!!)

    }

    private fun initListeners() {
        polizasAdapter?.apply {
            clickListener = object: OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // position indexes listPolizas directly, so adapter rows must stay in list
                    // order.
                    sessionBean.polizaEntity = listPolizas[position]
                    sessionBean.save()
                    activity?.replaceFragment(EditPolizaFragment.newInstance(), com.seguros.quadelio.R.id.homeFragmentNewContainer, addBackStack = true)
                }
            }
        }

        polizasAdapter?.apply {
            clickLongListener = object: OnItemLongClickListener {
                // Only refreshes the delete bar. The count comes from each entity's selected flag.
                override fun onItemClick(view: View, position: Int) {
                    showDeleteItem()
                }

            }
        }

        requireView().apply {
            findViewById<AppCompatImageView>(R.id.polizaAddBtnDelCancel).setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {

                    polizasAdapter?.apply {
                        // Clears every selection, redraws the rows, then hides the selection bar.
                        listPolizas.forEach {
                            it.selected = false
                        }
                        notifyDataSetChanged()
                        showDeleteItem()
                    }

                }

            })

            findViewById<AppCompatImageView>(R.id.polizaAddFraBtnDel).setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {

                    // For example, with three policies of which two are selected, this yields two
                    // items and the second dialog is shown.
                    val toDeletedPolizasList = listPolizas.filter {
                        it.selected
                    } as ArrayList<PolizaEntity>

                    // Nothing selected: offer to delete every policy
                    if( toDeletedPolizasList.isEmpty() ) {
                        // With no policies at all, pressing delete does nothing.
                        if( listPolizas.isNotEmpty() ) {
                            showAlertDialog(getString(R.string.msg_dialog_del_policy),
                                click = View.OnClickListener {
                                    showProgress(show = true)
                                    // Passes the live listPolizas itself. The list is refilled
                                    // later by finishDeletePolizas through getPolizas.
                                    polizasPresenter.deletePolizas(polizas = listPolizas)
                                },
                                title = getString(R.string.msg_dialog_validate_service_title),
                                txtBtnOk = getString(R.string.msg_dialog_ok),
                                txtBtnCancel = getString(R.string.msg_dialog_cancel),
                                clickCancel = null)

                        }
                    } else {
                        showAlertDialog(getString(R.string.msg_dialog_del_policy_select),
                            click = View.OnClickListener {
                                showProgress(show = true)
                                // Deletes only the selected entities. On success,
                                // finishDeletePolizas reloads the list.
                                polizasPresenter.deletePolizas(polizas = toDeletedPolizasList)
                            },
                            title = getString(R.string.msg_dialog_validate_service_title),
                            txtBtnOk = getString(R.string.msg_dialog_ok),
                            txtBtnCancel = getString(R.string.msg_dialog_cancel),
                            clickCancel = null)
                    }


                }

            })

            findViewById<LinearLayoutCompat>(R.id.polizaAddFragBtnAdd).setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    // Opens the same add screen as the failed-query path, but without writing a
                    // query response to the session first.
                    activity?.replaceFragment(AddPolizaFragment.newInstance(), com.seguros.quadelio.R.id.homeFragmentNewContainer, addBackStack = true)
                }

            })

            findViewById<LinearLayoutCompat>(R.id.polizaAddFragBtnAddQr).setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    // The answer comes back through enabledCamera on the scanner view.
                    scannerPresenter.requestCamera()
                }

            })
        }




    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, and only the scanner request code is handled.
        if( resultCode == Activity.RESULT_OK ){
            when( requestCode ) {
                ScannerActivity.QR_CODE_RESULT -> {
                    // Gives "" if the key is missing, and null if there is no data or no extras.
                    val result = data?.extras?.getString(ScannerActivity.QR_CODE_VALUE, "")
                    val url = CommonUtils.getUrlAna(result)
                    // A null or blank URL from the scanned text means the code cannot be used, so
                    // an error dialog is shown.
                    if( url.isNullOrBlank() ) {
                        showAlertDialog(getString(R.string.msg_err_qr), title = getString(R.string.msg_dialog_err),
                            txtBtnOk = getString(R.string.msg_dialog_ok)

                        )
                    } else {
                        val uri = Uri.parse(url)
                        uri?.apply {
                            // A missing or blank id parameter ends onActivityResult without a
                            // message.
                            getQueryParameter("id")?.run {
                                if( isNullOrBlank() ) return

                                Log.d(LoginFragment.TAG, "idPoliza: $this")

                                // A fresh request is built for each scan from the device's FCM
                                // token and the scanned id. It is kept in the field for retries.
                                request = ConsultaPolizaRequestBean()
                                request!!.idDispositivoNtf = sessionBean.fcmToken
                                request!!.id = this
                                showProgress(true)
                                polizasPresenter.callConsultaPolizaAlta(request = request!!)
                            }
                        }
                    }


                }
            }
        }
    }

    /**
     * Example: with five policies and two selected, the bar shows "2" and the delete button is
     * visible. With zero policies, both are hidden. INVISIBLE keeps their layout space, so the
     * list does not shift.
     */
    internal fun showDeleteItem() {

        val list = listPolizas.filter {
            it.selected
        }

        if( list.isEmpty() ) {
            requireView().findViewById<LinearLayoutCompat>(R.id.polizaAddDelCancelContent).visibility = LinearLayoutCompat.INVISIBLE
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.polizaAddTxtDelCancel).text = list.size.toString()
            requireView().findViewById<LinearLayoutCompat>(R.id.polizaAddDelCancelContent).visibility = LinearLayoutCompat.VISIBLE
        }

        if( listPolizas.isEmpty() ) {
            requireView().findViewById<AppCompatImageView>(R.id.polizaAddFraBtnDel).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.polizaAddFraBtnDel).visibility = View.VISIBLE
        }
    }

    /**
     * Drops both views and unsubscribes both presenters, pairing with subscribe in
     * initContractView. Callbacks such as finishGetPolizas reach requireView through
     * showDeleteItem, which fails once the view is gone.
     */
    override fun onDestroyView() {
        polizasContractView = null
        polizasPresenter.unSubscribe()

        scannerContractView = null
        scannerPresenter.unSubscribe()

        super.onDestroyView()
    }
}
