/*
 * Shows the policy held in the session, lets the user change its color, plates and alias, and
 * sends an edited copy to the presenter. The returned alias is then written back into the session.
 * onViewCreated runs in a fixed order: it builds the contract view and subscribes it to the
 * presenter, fills the fields from sessionBean.polizaEntity, then attaches listeners. Presenter
 * results come back through the anonymous contract view, which hides the progress indicator and
 * then navigates back, opens a print URL or shows an error dialog. Several icons open web pages in
 * WebFragment, built from the policy's links or its polizaCifrada. The view is unsubscribed in
 * onDestroyView.
 */
package com.mx.quadelio.mvp.view.home.polizas.edit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.mx.quadelio.R
import com.mx.quadelio.bean.ImprimePolizaRequestBean
import com.mx.quadelio.bean.ImprimePolizaResponseBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.domain.ext.afterTextChanged
import com.mx.quadelio.domain.ext.replaceFragment
import com.mx.quadelio.mvp.base.BaseFragment
import com.mx.quadelio.mvp.view.home.web.WebFragment
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

/**
 * newInstance takes no arguments, so every value comes from the session bean.
 * sessionBean.polizaEntity must be non-null before the view is created, because setData
 * dereferences it with !!.
 */
class EditPolizaFragment : BaseFragment() {

    companion object {
        @JvmField
        val TAG: String = EditPolizaFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = EditPolizaFragment()
    }

    /**
     * Resolved eagerly from Koin when the fragment is constructed, while the presenter below is
     * resolved lazily on first access. Its polizaEntity is read throughout the screen and is
     * updated after a successful edit.
     */
    private val sessionBean: SessionBean = get()
    private val editPolizaPresenter: EditPolizaFragmentContract.Presenter by inject()
    /**
     * Holds the contract view from initContractView until onDestroyView, which clears it so the
     * fragment stops referencing it once the view is gone.
     */
    private var editPolizaContractView: EditPolizaFragmentContract.View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_edit_poliza, container, false)

    /**
     * Fields are filled before the text watchers are attached, so the initial setText calls do not
     * run enabledButton. The update button starts in whatever state the layout declares.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initContractView()
        this.setData()
        this.initListeners()
    }

    private fun initContractView() {
        editPolizaContractView = object : EditPolizaFragmentContract.View {
            // Exposes the same injected presenter the fragment calls directly.
            override val presenter: EditPolizaFragmentContract.Presenter = editPolizaPresenter

            // Only the alias is copied from the returned entity into the session policy; color and
            // plates in the session are left as they were. save() persists the bean before back
            // navigation closes the screen.
            override fun finishEditPoliza(poliza: PolizaEntity) {
                showProgress(false)
                sessionBean.polizaEntity!!.aliasK = poliza.aliasK
                sessionBean.save()
                activity?.onBackPressed()
            }

            // When the URL is null or blank, the only effect is hiding progress. Otherwise
            // ACTION_VIEW lets the system pick an app, and any exception from parsing or starting
            // it is logged and swallowed.
            override fun finishImprimePoliza(response: ImprimePolizaResponseBean) {
                showProgress(false)
                if (!response.datos?.url.isNullOrBlank()) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(response.datos?.url)
                        startActivity(intent)
                    } catch (e: Exception) {
                        Log.w(TAG, "finishImprimePoliza Error", e)
                    }

                }
            }


            // A throwable with no message, or a blank one, gets the generic unknown-error text;
            // both branches use msg_dialog_err as the dialog's third argument.
            override fun showError(error: Throwable) {
                showProgress(false)
                if (error.message.isNullOrBlank())
                    showAlertDialog(getString(R.string.msg_dialog_err_unknown), null,
                            getString(R.string.msg_dialog_err))
                else
                    showAlertDialog(error.message!!, null, getString(R.string.msg_dialog_err))
            }

        }
        // Subscribes the view just assigned, so presenter callbacks can reach this screen.
        editPolizaPresenter.subscribe(editPolizaContractView!!)
    }

    /**
     * Labels are rendered from HTML string resources in legacy mode. Plates are shown upper-cased,
     * and only when non-blank; otherwise the field keeps its layout text.
     */
    private fun setData() {
        requireView().findViewById<AppCompatTextView>(R.id.editPolizaLblColor).text = HtmlCompat.fromHtml(getString(R.string.msg_policy_edit_color), HtmlCompat.FROM_HTML_MODE_LEGACY)
        requireView().findViewById<AppCompatTextView>(R.id.editPolizaLblPlacas).text = HtmlCompat.fromHtml(getString(R.string.msg_policy_edit_placas), HtmlCompat.FROM_HTML_MODE_LEGACY)
        requireView().findViewById<AppCompatTextView>(R.id.editPolizaLblAlias).text = HtmlCompat.fromHtml(getString(R.string.msg_policy_edit_alias), HtmlCompat.FROM_HTML_MODE_LEGACY)
        requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtNoCliente).setText(sessionBean.polizaEntity!!.asegurado)
        requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtPoliza).setText(sessionBean.polizaEntity!!.polizaK)
        requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtColor).setText(sessionBean.polizaEntity!!.color)
        requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtAlias).setText(sessionBean.polizaEntity!!.aliasK)
        requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtInitVigencia).setText(sessionBean.polizaEntity!!.fechaInicioVigencia)
        requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtFinVigencia).setText(sessionBean.polizaEntity!!.fechaTerminoVigencia)
        requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtModelo).setText(sessionBean.polizaEntity!!.modelo)
        requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtVehicle).setText(sessionBean.polizaEntity!!.vehiculo)
        if (!sessionBean.polizaEntity!!.placas.isNullOrBlank())
            requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtPlacas).setText(sessionBean.polizaEntity!!.placas!!.toUpperCase())
        // Builds a new entity with the same id and copies every field from the session policy
        // except alias, plates and color, which are read from the edit fields. For example, plates
        // typed as " abc12 " become "ABC12" after toUpperCase and trim.
        requireView().findViewById<AppCompatButton>(R.id.editPolizaBtnUpdate).setOnClickListener {
            showProgress(true)
            val entity = PolizaEntity(sessionBean.polizaEntity!!.id)
            entity.polizaK = sessionBean.polizaEntity!!.polizaK
            entity.inciso = sessionBean.polizaEntity!!.inciso
            entity.fechaInicioVigencia = sessionBean.polizaEntity!!.fechaInicioVigencia
            entity.fechaTerminoVigencia = sessionBean.polizaEntity!!.fechaTerminoVigencia
            entity.aliasK = requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtAlias).text.toString().trim()
            entity.vehiculo = sessionBean.polizaEntity!!.vehiculo
            entity.modelo = sessionBean.polizaEntity!!.modelo
            entity.estatus = sessionBean.polizaEntity!!.estatus
            entity.fechareg = sessionBean.polizaEntity!!.fechareg
            entity.asegurado = sessionBean.polizaEntity!!.asegurado
            entity.link = sessionBean.polizaEntity!!.link
            entity.cendoso = sessionBean.polizaEntity!!.cendoso
            entity.polizaCifrada = sessionBean.polizaEntity!!.polizaCifrada
            entity.placas = requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtPlacas).text.toString().toUpperCase().trim()
            entity.color = requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtColor).text.toString().trim()
            entity.solicitudActiva = sessionBean.polizaEntity!!.solicitudActiva
            entity.lnk1 = sessionBean.polizaEntity!!.lnk1
            entity.lnk2 = sessionBean.polizaEntity!!.lnk2
            // The presenter answers through finishEditPoliza on success or showError on failure;
            // both hide the progress shown above.
            editPolizaPresenter.editPoliza(entity)
        }
    }

    /**
     * The button is enabled only when color, plates and alias are all non-blank, and
     * whitespace-only text counts as blank. For example, color "Rojo", plates "" and alias "Auto"
     * gives a disabled button.
     */
    private fun enabledButton() {
        requireView().findViewById<AppCompatButton>(R.id.editPolizaBtnUpdate).isEnabled =
                !requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtColor).text.toString().isBlank() &&
                        !requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtPlacas).text.toString().isBlank() &&
                        !requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtAlias).text.toString().isBlank()
    }

    private fun initListeners() {
        requireView().findViewById<AppCompatImageView>(R.id.editPolizaImgBack).setOnClickListener {
            activity?.onBackPressed()
        }
        // Normalize the plates to trimmed upper case once the field loses focus
        requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtPlacas).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
                // This setText also fires the plates text watcher, so the button state is
                // re-evaluated after normalizing.
                requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtPlacas).setText(requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtPlacas).text.toString().toUpperCase().trim())
        }
        // Each of the three editable fields re-runs the same enable check on every change.
        requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtColor).afterTextChanged {
            enabledButton()
        }
        requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtAlias).afterTextChanged {
            enabledButton()
        }
        requireView().findViewById<AppCompatEditText>(R.id.editPolizaTxtPlacas).afterTextChanged {
            enabledButton()
        }
        // The icon is made visible only when lnk1 is non-blank; otherwise it keeps the visibility
        // set in the layout. The click reads lnk1 from the session again at click time.
        if (!sessionBean.polizaEntity?.lnk1.isNullOrBlank()) {
            requireView().findViewById<AppCompatImageView>(R.id.editPolizaImgGenRef).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.editPolizaImgGenRef).setOnClickListener {
                activity?.apply {
                    replaceFragment(WebFragment.newInstance(sessionBean.polizaEntity!!.lnk1!!), com.seguros.quadelio.R.id.homeFragmentNewContainer, true)
                }
            }
        }
        // Same rule as above, applied to lnk2 and its own icon.
        if (!sessionBean.polizaEntity?.lnk2.isNullOrBlank()) {
            requireView().findViewById<AppCompatImageView>(R.id.editPolizaImgSini).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.editPolizaImgSini).setOnClickListener {
                activity?.apply {
                    replaceFragment(WebFragment.newInstance(sessionBean.polizaEntity!!.lnk2!!), com.seguros.quadelio.R.id.homeFragmentNewContainer, true)
                }
            }
        }
        // The four section icons build their URL from one format resource, filled with a section
        // name and polizaCifrada. Each pushes a WebFragment into the same container with the same
        // flag as the link icons.
        requireView().findViewById<AppCompatImageView>(R.id.editPolizaImgReciboPago).setOnClickListener {
            val urlWeb = getString(R.string.url_webview_poliza_links, "Cobro", sessionBean.polizaEntity!!.polizaCifrada)
            activity?.apply {
                replaceFragment(WebFragment.newInstance(urlWeb), com.seguros.quadelio.R.id.homeFragmentNewContainer, true)
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.editPolizaImgDomiciliar).setOnClickListener {
            val urlWeb = getString(R.string.url_webview_poliza_links, "Domiciliacion", sessionBean.polizaEntity!!.polizaCifrada)
            activity?.apply {
                replaceFragment(WebFragment.newInstance(urlWeb), com.seguros.quadelio.R.id.homeFragmentNewContainer, true)
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.editPolizaImgEndoso).setOnClickListener {
            val urlWeb = getString(R.string.url_webview_poliza_links, "Endoso", sessionBean.polizaEntity!!.polizaCifrada)
            activity?.apply {
                replaceFragment(WebFragment.newInstance(urlWeb), com.seguros.quadelio.R.id.homeFragmentNewContainer, true)
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.editPolizaImgCondiciones).setOnClickListener {
            val urlWeb = getString(R.string.url_webview_poliza_links, "CondicionesApp", sessionBean.polizaEntity!!.polizaCifrada)
            activity?.apply {
                replaceFragment(WebFragment.newInstance(urlWeb), com.seguros.quadelio.R.id.homeFragmentNewContainer, true)
            }
        }
        // Opens the same "CondicionesApp" section as the conditions icon.
        requireView().findViewById<AppCompatImageView>(R.id.editPolizaImgInfo).setOnClickListener {
            val urlWeb = getString(R.string.url_webview_poliza_links, "CondicionesApp", sessionBean.polizaEntity!!.polizaCifrada)
            activity?.apply {
                replaceFragment(WebFragment.newInstance(urlWeb), com.seguros.quadelio.R.id.homeFragmentNewContainer, true)
            }
        }
        // The print request takes the user's clave from sessionBean.dataUsr, which must be
        // non-null, and polizaCifrada through a safe call. Progress is shown before the presenter
        // call, and finishImprimePoliza or showError hides it.
        requireView().findViewById<AppCompatImageView>(R.id.editPolizaImgImpresiones).setOnClickListener {
            val bean = ImprimePolizaRequestBean()
            bean.cve_usuario = sessionBean.dataUsr!!.clave
            bean.poliza_cifrada = sessionBean.polizaEntity?.polizaCifrada
            showProgress(true)
            editPolizaPresenter.imprimePoliza(bean)
        }
    }

    /**
     * The view reference is cleared and the presenter unsubscribed before the base class tears
     * down the view.
     */
    override fun onDestroyView() {
        editPolizaContractView = null
        editPolizaPresenter.unSubscribe()
        super.onDestroyView()
    }
}
