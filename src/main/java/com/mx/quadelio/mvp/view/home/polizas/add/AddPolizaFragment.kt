/*
 * Shows a form for registering a policy, optionally prefilled from the poliza held in the shared
 * session. It sends the entered values to the presenter as a RegistraPolizaRequestBean, and the
 * presenter answers through an anonymous contract view that either closes the screen or shows an
 * error dialog. Every text change and checkbox toggle reruns enabledButton, so the save button is
 * enabled only when all required fields are filled. onViewCreated wires the contract view first,
 * then the listeners, then the prefill. onDestroyView undoes the subscription and clears the
 * prefill source.
 */
package com.mx.quadelio.mvp.view.home.polizas.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.mx.quadelio.R
import com.mx.quadelio.bean.RegistraPolizaRequestBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.domain.ext.afterTextChanged
import com.mx.quadelio.mvp.base.BaseFragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class AddPolizaFragment: BaseFragment() {

    /**
     * Holds the object subscribed to the presenter while the view exists; it is set in
     * initContractView and set back to null in onDestroyView.
     */
    private var addPolizaContractView: AddPolizaFragmentContract.View? = null
    private val addPolizaPresenter: AddPolizaFragmentContract.Presenter by inject()
    /**
     * Fetched eagerly from Koin when the fragment is constructed. consultaPoliza is read here for
     * the prefill and cleared on destroy, and dataUsr must be non-null by the time the user saves.
     */
    private val sessionBean: SessionBean = get()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_poliza, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContractView()
        initListeners()
        // Runs after initListeners, so each setText in the prefill fires afterTextChanged and the
        // save button state is recomputed. Checking the flotilla box also reveals the inciso
        // field.
        if(sessionBean.consultaPoliza!=null) {
            setDataConsultaPoliza()
        }
    }

    /**
     * Copies only the fields that are present. asegurado and polizak go through toString, while
     * the other fields must be non-blank strings. For inciso, "3" checks the flotilla box and
     * fills the field, whereas "0" leaves the box unchecked and the field empty.
     */
    private fun setDataConsultaPoliza() {
        if(sessionBean.consultaPoliza!!.asegurado!=null)
            requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtNoCliente)
                .setText(sessionBean.consultaPoliza!!.asegurado.toString())

        if(sessionBean.consultaPoliza!!.polizak!=null)
            requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtPolicy)
                .setText(sessionBean.consultaPoliza!!.polizak.toString())

        if(!sessionBean.consultaPoliza!!.inciso.isNullOrBlank() && sessionBean.consultaPoliza!!.inciso!!.toInt() > 0) {
            requireView().findViewById<AppCompatCheckBox>(R.id.addPolizaCheckFlotilla).isChecked = true
            requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtInciso)
                .setText(sessionBean.consultaPoliza!!.inciso)
        }

        if(!sessionBean.consultaPoliza!!.color.isNullOrBlank())
            requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtColor)
                .setText(sessionBean.consultaPoliza!!.color)

        if(!sessionBean.consultaPoliza!!.placas.isNullOrBlank())
            requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtPlacas)
                .setText(sessionBean.consultaPoliza!!.placas)

        if(!sessionBean.consultaPoliza!!.aliask.isNullOrBlank())
            requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtAlias)
                .setText(sessionBean.consultaPoliza!!.aliask)
    }

    private fun initContractView() {
        addPolizaContractView = object: AddPolizaFragmentContract.View {
            override val presenter: AddPolizaFragmentContract.Presenter = addPolizaPresenter

            // Ignores the returned entity: it hides the progress indicator and leaves the screen
            // through the activity's back handling.
            override fun finishAddPoliza(poliza: PolizaEntity) {
                showProgress(false)
                activity?.onBackPressed()
            }

            // Hides the progress indicator, then shows the error's message as the dialog body, or
            // the generic unknown-error text when the message is null or blank. Either way the
            // title is msg_dialog_err.
            override fun showError(error: Throwable) {
                showProgress(false)
                if(error.message.isNullOrBlank()) {
                    showAlertDialog(getString(R.string.msg_dialog_err_unknown),
                        null,
                        getString(R.string.msg_dialog_err),
                        null,
                        null,
                        null
                    )
                } else {
                    showAlertDialog(error.message!!,
                        null,
                        getString(R.string.msg_dialog_err),
                        null,
                        null,
                        null
                    )
                }
            }
        }
        // Subscribing after the object is built means the presenter can already call
        // finishAddPoliza or showError. The non-null assertion holds because the field was
        // assigned just above.
        addPolizaPresenter.subscribe(addPolizaContractView!!)
    }

    private fun initListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.addPolizaImgBack).setOnClickListener {
            activity?.onBackPressed()
        }

        // Shows or hides the inciso container, then re-evaluates the button, because the inciso
        // field counts as required only while the box is checked.
        requireView().findViewById<AppCompatCheckBox>(R.id.addPolizaCheckFlotilla).setOnCheckedChangeListener { buttonView, isChecked ->
            if(isChecked)  requireView().findViewById<LinearLayoutCompat>(R.id.addPolizaContentInciso)
                .visibility = View.VISIBLE
            else requireView().findViewById<LinearLayoutCompat>(R.id.addPolizaContentInciso)
                .visibility = View.GONE
            enabledButton()
        }

        requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtNoCliente).afterTextChanged {
            enabledButton()
        }
        requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtPolicy).afterTextChanged {
            enabledButton()
        }
        requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtInciso).afterTextChanged {
            enabledButton()
        }
        requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtColor).afterTextChanged {
            enabledButton()
        }
        requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtPlacas).afterTextChanged {
            enabledButton()
        }
        requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtAlias).afterTextChanged {
            enabledButton()
        }
        // When the plates field loses focus, its text is replaced with an upper-cased, trimmed
        // copy, so " abc123 " becomes "ABC123". That setText also fires the field's
        // afterTextChanged listener.
        requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtPlacas).onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtPlacas)
                        .setText(requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtPlacas).text.toString()
                            .toUpperCase().trim())
                }
            }

        // Shows progress and builds the request from the current field values, trimming each one
        // and upper-casing the plates. The progress indicator stays until the presenter calls back
        // with finishAddPoliza or showError.
        requireView().findViewById<AppCompatButton>(R.id.addPolizaBtnSave).setOnClickListener {
            showProgress(true)

            val request = RegistraPolizaRequestBean()
            // The user key comes from the session's dataUsr, which is asserted non-null.
            request.cveUsuario = sessionBean.dataUsr!!.clave
            request.asegurado = requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtNoCliente).text.toString().trim()
            request.poliza = requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtPolicy).text.toString().trim()
            request.color = requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtColor).text.toString().trim()
            request.placas = requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtPlacas).text.toString().toUpperCase().trim()
            request.polizaAlias = requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtAlias).text.toString().trim()
            // A blank inciso is sent as 0, the same as when the box is unchecked.
            request.inciso = if(requireView().findViewById<AppCompatCheckBox>(R.id.addPolizaCheckFlotilla).isChecked) {
                if(requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtInciso).text.toString().isNullOrBlank()) {
                    0
                } else {
                    // Parses the digits typed into the inciso field, so "12" is sent as 12.
                    requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtInciso).text.toString().toInt()
                }
            } else 0

            // The presenter performs the registration and reports back through the contract view
            // subscribed in initContractView.
            addPolizaPresenter.addPoliza(request)
        }
    }

    /**
     * Disables the button if any of the five text fields is blank. Otherwise it checks the
     * flotilla box: if the box is checked, the button is enabled only when inciso is non-blank; if
     * not, the button is enabled. For example, all five fields filled with the box checked and
     * inciso empty gives a disabled button, and typing "1" enables it.
     */
    private fun enabledButton() {
        if(requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtNoCliente).text.toString().isNullOrBlank() || requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtPolicy).text.toString().isNullOrBlank() ||
            requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtColor).text.toString().isNullOrBlank() || requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtPlacas).text.toString().isNullOrBlank() ||
            requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtAlias).text.toString().isNullOrBlank()) {
            requireView().findViewById<AppCompatButton>(R.id.addPolizaBtnSave).isEnabled = false
        } else {
            if(requireView().findViewById<AppCompatCheckBox>(R.id.addPolizaCheckFlotilla).isChecked) {
                requireView().findViewById<AppCompatButton>(R.id.addPolizaBtnSave).isEnabled = !requireView().findViewById<AppCompatEditText>(R.id.addPolizaTxtInciso).text.toString().isNullOrBlank()
            } else {
                requireView().findViewById<AppCompatButton>(R.id.addPolizaBtnSave).isEnabled = true
            }
        }
    }

    /**
     * Drops the view reference and unsubscribes from the presenter, so no callback reaches this
     * torn-down view. It then clears consultaPoliza and persists the session, so the next time
     * this fragment opens it starts empty instead of prefilled.
     */
    override fun onDestroyView() {
        addPolizaContractView = null
        addPolizaPresenter.unSubscribe()
        sessionBean.consultaPoliza = null
        sessionBean.save()
        super.onDestroyView()
    }

    companion object {

        /**
         * Evaluates to the class's simple name, "AddPolizaFragment".
         */
        @JvmField
        val TAG: String = AddPolizaFragment::class.java.simpleName

        /**
         * Takes no arguments because any prefill data is read from the session bean in
         * onViewCreated.
         */
        @JvmStatic
        fun newInstance(): AddPolizaFragment {
            return AddPolizaFragment()
        }
    }

}
