/*
 * Hosts the home screen, where a map fragment and a swappable fragment container share the screen
 * under a navigation drawer that opens at the end side. Drawer and toolbar clicks either replace
 * the container's content, ask the presenter for a URL, a WhatsApp link or a logout, or call
 * requestService. requestService stores the chosen type in the session and decides whether the map
 * or the container is visible. An anonymous contract view is subscribed to the presenter in
 * onCreate and is released in onDestroy. It receives each result, hides the progress indicator,
 * and opens a web fragment, an external intent or the login screen, or toggles drawer entries.
 */
package com.mx.quadelio.mvp.view.home

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.mx.quadelio.R
import com.mx.quadelio.bean.ConsultaReparacionRequest
import com.mx.quadelio.bean.ConsultaReparacionResponse
import com.mx.quadelio.bean.ConsultaUrlRequestBean
import com.mx.quadelio.bean.ConsultaUrlResponseBean
import com.mx.quadelio.bean.MenuResponseBean
import com.mx.quadelio.bean.NotificacionViewModelBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.domain.ext.goToActivityFinishAll
import com.mx.quadelio.domain.ext.replaceFragment
import com.mx.quadelio.interfaces.OnServiceRequest
import com.mx.quadelio.mvp.base.BaseActivity
import com.mx.quadelio.mvp.view.home.polizas.PolizasFragment
import com.mx.quadelio.mvp.view.home.polizas.add.AddPolizaFragment
import com.mx.quadelio.mvp.view.home.telefonico.DirTelefonicoFragment
import com.mx.quadelio.mvp.view.home.web.WebFragment
import com.mx.quadelio.mvp.view.login.LoginActivity
import com.mx.quadelio.mvp.view.notification.NotificationFragment
import com.mx.quadelio.util.CommonUtils
import com.mx.quadelio.util.ValidateDataUtils
import kotlinx.android.synthetic.main.activity_home_ana.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeActivity : BaseActivity(), OnServiceRequest {

    private val TAG = HomeActivity::class.java.simpleName
    /**
     * Resolved from Koin when the activity is built; it supplies user data and the stored policy
     * query, and requestService writes typeServiceRequest into it and calls save().
     */
    internal val sessionBean: SessionBean = get()
    internal val homePresenter by inject<HomeActivityContract.Presenter>()
    val notificacionViewModel by viewModel<NotificacionViewModelBean>()

    /**
     * Assigned in onCreate before initSettings runs, so showMapFragment can use it safely from any
     * later requestService call.
     */
    private lateinit var fragmentMap: HomeMapFragment
    /**
     * Kept so the same instance can be subscribed to the presenter and dropped in onDestroy.
     */
    private var homeContractView: HomeActivityContract.View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_ana)
        // The cast throws if the layout's homeFragmentMap is not a HomeMapFragment.
        fragmentMap = supportFragmentManager.findFragmentById(R.id.homeFragmentMap) as HomeMapFragment
        initSettings()
    }

    private fun initSettings() {
        setSupportActionBar(homeToolbar)
        // With RTL the toolbar's navigation icon sits on the end side, the same side the drawer
        // opens from with Gravity.END.
        ViewCompat.setLayoutDirection(homeToolbar, ViewCompat.LAYOUT_DIRECTION_RTL)
        val toggle = ActionBarDrawerToggle(
                this, homeDrawerContent, R.string.msg_nav_open, R.string.msg_nav_close)
        homeDrawerContent.addDrawerListener(toggle)

        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Called after the listener is added so the toggle icon reflects the drawer's current
        // state.
        toggle.syncState()
        // The view is subscribed before any presenter call below, so results arriving during
        // startup have a receiver.
        initContractView()
        initListeners()
        // Picks the first screen: a stored policy query opens the policies list, and one that
        // fails validation also places AddPolizaFragment over it; with no stored query the home
        // fragment is shown.
        if (sessionBean.consultaPoliza != null){
            if (ValidateDataUtils.validateResponseConsultaPoliza(sessionBean.consultaPoliza!!)){
                requestService(HomeFragment.SERVICE_REQUEST_POLICIES)
            }else{
                requestService(HomeFragment.SERVICE_REQUEST_POLICIES)
                replaceFragment(AddPolizaFragment.newInstance(), com.seguros.quadelio.R.id.homeFragmentNewContainer, true)
            }
        }else{
            goCleanFeagment(HomeFragment.newInstance())
        }
        // The answer arrives in resulMenutPresentacion, which decides which drawer entries stay
        // visible.
        homePresenter.getMenuPresentacion()
    }

    private fun initContractView() {
        homeContractView = object : HomeActivityContract.View {
            override val presenter: HomeActivityContract.Presenter = homePresenter

            // Every failed presenter call ends here; a throwable without a message falls back to
            // the generic error text.
            override fun showError(error: Throwable) {
                showProgress(false)
                val message = error.message ?: getString(R.string.msg_dialog_err_unknown)
                showAlertDialog(message)
            }

            override fun resultRequestUrl(consultaUrlResponse: ConsultaUrlResponseBean) {
                showProgress(false)
                // The !! throws if the response has no datos. The agent URL wins over the chat
                // URL, and the alert shows only when both are blank. Both endpoints from
                // callUrlByEnpoint share this handler.
                consultaUrlResponse.datos!!.run {
                    if (!this.urlConsultaAgente.isNullOrBlank()) {
                        goCleanFeagment(WebFragment.newInstance(this.urlConsultaAgente as String))
                    } else if (!this.urlchat.isNullOrBlank()) {
                        goCleanFeagment(WebFragment.newInstance(this.urlchat as String))
                    } else {
                        showAlertDialog(getString(R.string.url_webview_not_valid))
                    }
                }
            }

            // An empty link shows the generic error. Otherwise it is opened with ACTION_VIEW, and
            // startActivity throws ActivityNotFoundException if no app handles the URI.
            override fun resultUrlWhats(urlWhats: String) {
                showProgress(false)
                if (urlWhats.isNotEmpty()) {
                   val sendIntent = Intent(Intent.ACTION_VIEW).apply  {
                        data = Uri.parse(urlWhats)
                    }
                    startActivity(sendIntent)
                }else{
                    showAlertDialog(getString(R.string.msg_dialog_err_unknown))
                }

            }

            override fun finishLogout() {
                showProgress(false)
                goToActivityFinishAll(LoginActivity::class.java)
            }

            override fun resulMenutPresentacion(response: MenuResponseBean.Datos) {
                // Posted to the navigation view, as in initListeners, so the drawer's views are
                // touched on its next message-loop turn. Each flag from menu1 to menu7 drives one
                // entry, and false uses GONE so the hidden entry takes no space.
                homeNavigationView.post {
                    homeMenuCotizador.visibility = if (response.menu1) View.VISIBLE else View.GONE
                    homeMenuExtras.visibility = if (response.menu2) View.VISIBLE else View.GONE
                    homeContactaAgente.visibility = if (response.menu3) View.VISIBLE else View.GONE
                    homeChatAna.visibility = if (response.menu4) View.VISIBLE else View.GONE
                    homeMenuServices.visibility = if (response.menu5) View.VISIBLE else View.GONE
                    homeMenuTel.visibility = if (response.menu6) View.VISIBLE else View.GONE
                    homeMenuWhats.visibility = if (response.menu7) View.VISIBLE else View.GONE
                }
            }

            override fun resultConsultaSReparacion(response: ConsultaReparacionResponse?) {
                showProgress(false)
            }
        }
        homePresenter.subscribe(homeContractView!!)
    }

    private fun initListeners() {
        homeToolbarImgNotification.setOnClickListener { goCleanFeagment(NotificationFragment.newInstance()) }
        homeToolbarImgAna.setOnClickListener { goCleanFeagment(HomeFragment.newInstance()) }
        homeNavigationView.post {
            homeMenuVersion.text = getString(R.string.msg_version, "2.2.7")
            homeMenuCloseSessionTxt.text =
                    getString(R.string.msg_home_close_session_txt,
                            CommonUtils.getUser(sessionBean.dataUsr?.correo) ?: "N/A")
            homeMenuInit.setOnClickListener { goCleanFeagment(HomeFragment.newInstance()) }
            homeMenuPolizas.setOnClickListener {  requestService(HomeFragment.SERVICE_REQUEST_POLICIES) }
            homeMenuCotizador.setOnClickListener {
                // The !! requires logged-in user data; the agent value is formatted into the
                // cotizador URL resource.
                val url = getString(R.string.url_webview_cotizador, sessionBean.dataUsr!!.agente)
                goCleanFeagment(WebFragment.newInstance(url)) }
            homeMenuExtras.setOnClickListener {
                val url = getString(R.string.url_webview_extras)
                goCleanFeagment(WebFragment.newInstance(url)) }
            // The endpoint name goes to the presenter unchanged, and the reply is handled by
            // resultRequestUrl.
            homeContactaAgente.setOnClickListener { callUrlByEnpoint("consultatuagenteurl") }

            homeChatAna.setOnClickListener { callUrlByEnpoint("consultaurlchat")  }
            homeMenuCloseSession.setOnClickListener { closeSession() }
            homeMenuServices.setOnClickListener { requestService(HomeFragment.SERVICE_REQUEST_SERVICES) }
            homeMenuTel.setOnClickListener { goCleanFeagment(DirTelefonicoFragment.newInstance()) }
            homeMenuWhats.setOnClickListener {
                // The indicator is hidden again by resultUrlWhats or by showError.
                showProgress(true)
                homePresenter.getUrlWhats() }
        }
    }

    /**
     * Requires sessionBean.dataUsr to be non-null. The progress indicator is hidden again in
     * resultRequestUrl or showError.
     */
    internal fun callUrlByEnpoint(enpoint : String) {
        val request = ConsultaUrlRequestBean()
        request.idDispositivo = sessionBean.dataUsr!!.dispositivo
        showProgress(true)
        homePresenter.consultaUrl(enpoint, request)
    }

    /**
     * The home/up button toggles the end-side drawer instead of navigating up.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (homeDrawerContent.isDrawerOpen(Gravity.END))
                homeDrawerContent.closeDrawer(Gravity.END)
            else
                homeDrawerContent.openDrawer(Gravity.END)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every swap also resets the service type to NOTHING, which hides the map and shows the
     * container.
     */
    internal fun goCleanFeagment(fragment: Fragment) {
        replaceFragment(fragment, com.seguros.quadelio.R.id.homeFragmentNewContainer)
        requestService(HomeFragment.SERVICE_REQUEST_NOTHING)
    }

    /**
     * Runs on every start, including returns from other activities, and requires dataUsr to be
     * non-null.
     */
    override fun onStart() {
        super.onStart()
        val request =
            ConsultaReparacionRequest().apply {
                cveUsuario = sessionBean.dataUsr!!.clave
                idDispositivo = sessionBean.dataUsr!!.dispositivo?.toString()
            }
        homePresenter.consultaSReparacion(request)
    }

    /**
     * Confirming starts the logout, which completes in finishLogout; cancelling only closes the
     * drawer.
     */
    internal fun closeSession() {
        showAlertDialog(
                getString(R.string.msg_home_close_question_txt),
                View.OnClickListener {
                    showProgress(true)
                    homePresenter.logout()
                },
                null,
                null,
                getString(R.string.msg_dialog_cancel), View.OnClickListener { homeDrawerContent.closeDrawer(Gravity.END) })
    }

    /**
     * The map and the container are shown one at a time: true hides the container so the map
     * shows, false shows it. Both branches close the drawer.
     */
    private fun showMapFragment(show: Boolean) {
        if (show) {
            fragmentMap.showServiceType()
            homeDrawerContent.closeDrawer(Gravity.END)
            homeFragmentNewContainer.visibility = View.GONE
        } else {
            fragmentMap.hideServiceViews()
            homeDrawerContent.closeDrawer(Gravity.END)
            homeFragmentNewContainer.visibility = View.VISIBLE
        }
    }

    /**
     * The type is stored before acting. For example, POLICIES calls goCleanFeagment, which calls
     * requestService(NOTHING), so the stored type ends as NOTHING with the map hidden. Any other
     * value, such as SERVICE_REQUEST_SERVICES, falls to else and shows the map.
     */
    override fun requestService(type: Int) {
        sessionBean.typeServiceRequest = type
        sessionBean.save()

        when (type) {
            // Mostramos el contenedor de fragmentos y ocultamos el mapa
            HomeFragment.SERVICE_REQUEST_NOTHING -> {
                showMapFragment(false)
            }
            HomeFragment.SERVICE_REQUEST_POLICIES -> {
                // Abrimos polizas
                goCleanFeagment(PolizasFragment.newInstance())
            }
            else -> {
                showMapFragment(true)
                // Pantalla principal donde pides servicio
            }
        }

    }

    override fun onDestroy() {
        // The reference is cleared and the presenter unsubscribed before super.onDestroy.
        homeContractView =  null
        homePresenter.unSubscribe()
        super.onDestroy()
    }

    /**
     * Pops the fragment back stack first. When it is empty, a hidden container (map showing) is
     * brought back, and a visible one is reset to the home fragment, so this path never finishes
     * the activity.
     */
    @SuppressLint("RestrictedApi")
    override fun onBackPressed() {
        Log.d(TAG, "getBackStackEntryCount"+supportFragmentManager.backStackEntryCount.toString())
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
        } else {
            if (homeFragmentNewContainer.visibility == View.GONE)
                requestService(HomeFragment.SERVICE_REQUEST_NOTHING)
            else
                goCleanFeagment(HomeFragment.newInstance())
        }
    }
}
