/*
 * Drives Home after a real login against the local InsurerServer. Helpers wait for the fragment in
 * homeFragmentNewContainer and for dialogs by tag, then each test clicks menu items or Home
 * buttons and checks what follows: the screen, the dialog text, the started intent, the session
 * fields and what the server or Room hold. Some tests change the server's account, menu or
 * availability. They restore these in finally blocks, because the server is started only once per
 * class.
 */
package com.mx.quadelio

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.mx.quadelio.fragments.DialogAlertFragment
import com.mx.quadelio.fragments.DialogAlertInfoFragment
import com.mx.quadelio.fragments.DialogAlertSearchServiceFragment
import com.mx.quadelio.fragments.DialogAlertTelFragment
import com.mx.quadelio.fragments.DialogAlertValidaSMSFragment
import com.mx.quadelio.mvp.view.home.HomeActivity
import com.mx.quadelio.mvp.view.home.HomeFragment
import com.mx.quadelio.mvp.view.home.polizas.PolizasFragment
import com.mx.quadelio.mvp.view.home.telefonico.DirTelefonicoFragment
import com.mx.quadelio.mvp.view.home.web.WebFragment
import com.mx.quadelio.mvp.view.login.LoginActivity
import insurer.InsurerServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {

    private val base get() = "http://127.0.0.1:${server.port()}"

    /** Logs in through the login screen and opens the Home it starts, its menu loaded. */
    private fun home(): HomeActivity {
        val home = logIn()
        // A non-empty version label is taken as the sign that the menu has finished loading.
        waitFor("the menu") { home.findViewById<TextView>(R.id.homeMenuVersion).text.isNotEmpty() }
        return home
    }

    private fun click(a: android.app.Activity, id: Int) = a.findViewById<View>(id).performClick()

    /**
     * Waits until the dialog with this tag is attached and showing. A shown DialogFragment is
     * committed asynchronously, and its Dialog exists only after that.
     */
    private fun shown(fm: FragmentManager, tag: String): DialogFragment {
        waitFor("dialog $tag") { (fm.findFragmentByTag(tag) as DialogFragment?)?.dialog?.isShowing == true }
        return fm.findFragmentByTag(tag) as DialogFragment
    }

    private fun DialogFragment.view(id: Int): View = dialog!!.findViewById(id)
    private fun DialogFragment.text(id: Int) = (view(id) as TextView).text.toString()
    private fun alert(fm: FragmentManager) = shown(fm, DialogAlertFragment.TAG).text(R.id.fragDialogMsg)
    private fun screen(home: HomeActivity): Fragment? =
        home.supportFragmentManager.findFragmentById(R.id.homeFragmentNewContainer)
    private fun homeFragment(home: HomeActivity): HomeFragment {
        waitFor("home fragment") { screen(home) is HomeFragment }
        return screen(home) as HomeFragment
    }

    /** Runs block with the stand-in server down, then brings it back on the same port. */
    private fun serverDown(block: () -> Unit) {
        // The port is kept so the restarted server answers at the address the app got in
        // startServer.
        val port = server.port()
        server.stop()
        // The server restarts even when block fails, so later tests in the class still find one.
        try { block() } finally { server = InsurerServer.start(port) }
    }

    @Test
    fun menuShowsUserVersionAndOpensEachScreen() {
        val home = home()
        assertEquals("Versión 2.2.7", home.findViewById<TextView>(R.id.homeMenuVersion).text.toString())
        assertEquals("Cerrar sesión (juan.perez)", home.findViewById<TextView>(R.id.homeMenuCloseSessionTxt).text.toString())
        // Each menu item must replace the container's fragment with its screen. HomeFragment comes
        // last, so Home is back at its start before the services step.
        for ((id, type) in listOf(R.id.homeMenuPolizas to PolizasFragment::class.java,
                R.id.homeMenuTel to DirTelefonicoFragment::class.java, R.id.homeMenuInit to HomeFragment::class.java)) {
            click(home, id)
            waitFor("${type.simpleName}") { type.isInstance(screen(home)) }
        }
        click(home, R.id.homeMenuServices)
        // Choosing services hides the fragment container instead of showing a new fragment, which
        // leaves the map beneath it visible.
        waitFor("the map") { home.findViewById<View>(R.id.homeFragmentNewContainer).visibility == View.GONE }
        // The services item must also store 17 as the request type in the session.
        assertEquals(17, session.typeServiceRequest)
    }

    @Test
    fun roadAssistanceAsksPermissionThenCalls() {
        val home = home()
        val fragment = homeFragment(home)
        // Robolectric's package manager starts with no activity for ACTION_CALL, so a dialer that
        // accepts tel: URIs is registered for the call intent to resolve.
        shadowOf(app.packageManager).apply {
            val dialer = ComponentName("dialer", "Dialer")
            addActivityIfNotPresent(dialer)
            addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_CALL).apply {
                addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        }
        fun asked() = shadowOf(home).lastRequestedPermission
        click(home, R.id.homeFragBtnVialAssitence)
        // The first tap, without CALL_PHONE granted, must request exactly that permission.
        waitFor("the phone permission request") { asked()?.requestedPermissions.contentEquals(arrayOf(Manifest.permission.CALL_PHONE)) }
        val asked = asked()!!
        // Refused, there is no call to offer.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.msg_permission_request), answer(fragment.childFragmentManager))
        // With the permission granted, a second tap skips the request and shows the number dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        click(home, R.id.homeFragBtnVialAssitence)
        val dialog = shown(fragment.childFragmentManager, DialogAlertFragment.TAG)
        // The dialog reads its message as HTML, so the line break shows as a space.
        assertEquals("Para asistencia vial llama a nuestra cabina, disponible las 24 horas. 8002622000",
                dialog.text(R.id.fragDialogMsg))
        dialog.view(R.id.fragDialogBtnOk).performClick()
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:8002622000", call.dataString)
    }

    @Test
    fun infoIconsShowDialogsAndServiceButtonsSetMapModes() {
        val home = home()
        val fragment = homeFragment(home)
        val fm = fragment.childFragmentManager
        // Each info icon opens a DialogAlertInfoFragment titled for its service. Closing it with
        // cancel lets the next icon show a fresh one under the same tag.
        for ((id, title) in listOf(R.id.homeFragBtnCrystalsImg to "Cristales", R.id.homeFragBtnTiresImg to "Llantas",
                R.id.homeFragBtnMinorImg to "Daños menores")) {
            fragment.requireView().findViewById<View>(id).performClick()
            val info = shown(fm, DialogAlertInfoFragment.TAG)
            assertEquals(title, info.text(R.id.alertInfoTxtTitle))
            info.view(R.id.alertInfoBtnCancel).performClick()
        }
        val map = home.supportFragmentManager.findFragmentById(R.id.homeFragmentMap)!!.requireView()
        fun mode() = map.findViewById<TextView>(R.id.homeFragTxtTypeService).text.toString()
        // Each service button sets a request type in the session and a matching label on the map:
        // 10, 15 and 14 here, each checked together with its text.
        fragment.requireView().findViewById<View>(R.id.homeFragBtnRequestAdjuster).performClick()
        waitFor("adjuster mode") { session.typeServiceRequest == 10 && mode() == "Solicitar ajustador" }
        assertEquals(View.GONE, home.findViewById<View>(R.id.homeFragmentNewContainer).visibility)
        fragment.requireView().findViewById<View>(R.id.homeFragBtnMinorDamage).performClick()
        waitFor("minor damage mode") { session.typeServiceRequest == 15 && mode() == "Reporte de daños menores" }
        fragment.requireView().findViewById<View>(R.id.homeFragBtnTires).performClick()
        // Tires first asks through DialogAlertSearchServiceFragment, and the mode is checked only
        // after Yes is answered there.
        shown(fm, DialogAlertSearchServiceFragment.TAG).view(R.id.fragDialogBtnYes).performClick()
        waitFor("tires mode") { session.typeServiceRequest == 14 && mode() == "Servicio de llantas" }
    }

    /** Sends a new phone from the phone dialog and answers the SMS dialog with code (or back). */
    private fun updatePhone(fm: FragmentManager, code: String?) {
        // The phone dialog shows up on its own once Home opens, because the tests call this helper
        // straight after opening Home.
        val tel = shown(fm, DialogAlertTelFragment.TAG)
        (tel.view(R.id.fragTelDialogTxtTel) as EditText).setText("5599887766")
        tel.view(R.id.fragTelDialogBtnOk).performClick()
        val sms = shown(fm, DialogAlertValidaSMSFragment.TAG)
        // A null code presses back on the SMS dialog instead of entering a code.
        if (code == null) { sms.view(R.id.fragSMSDialogBtnBack).performClick(); return }
        (sms.view(R.id.fragSMSDialogTxt) as EditText).setText(code)
        sms.view(R.id.fragSMSDialogBtnOk).performClick()
    }

    @Test
    fun newPhoneIsConfirmedWithSmsCode() {
        val fm = homeFragment(home()).childFragmentManager
        // 887766 is a code the server accepts for this number; 000000 in the next test is
        // rejected.
        updatePhone(fm, "887766")
        assertEquals("Tu número de teléfono se actualizó correctamente.", alert(fm))
        // A confirmed phone turns off showTelAlert and is saved both in the server's account and
        // in the local user table.
        assertFalse(session.showTelAlert)
        assertEquals("5599887766", server.accounts["juan.perez@example.com"]!!.get("telefono").asString)
        assertEquals("5599887766", io { db.userDao().getAll()[0].telefono })
    }

    @Test
    fun wrongSmsCodeOrBackReturnsToPhoneDialog() {
        val fm = homeFragment(home()).childFragmentManager
        updatePhone(fm, "000000")
        val error = shown(fm, DialogAlertFragment.TAG)
        assertEquals("El código no es válido. Revisa el SMS que te enviamos.", error.text(R.id.fragDialogMsg))
        error.view(R.id.fragDialogBtnOk).performClick()
        // Going back from the SMS dialog must bring up the phone dialog again and leave
        // showTelAlert set.
        updatePhone(fm, null)
        shown(fm, DialogAlertTelFragment.TAG)
        assertTrue(session.showTelAlert)
    }

    @Test
    fun webPagesOpenInWebFragment() {
        val home = home()
        // Each link must show a WebFragment in the container whose WebView last loaded exactly the
        // given URL.
        fun page(id: Int, url: String) {
            click(home, id)
            waitFor(url) { (screen(home) as? WebFragment)?.view?.findViewById<WebView>(R.id.webView)
                    ?.let { shadowOf(it).lastLoadedUrl } == url }
        }
        page(R.id.homeMenuCotizador, "https://www.insurer.example/cotizador/cotizador.html?agente=AG-0042")
        page(R.id.homeMenuExtras, "https://www.insurer.example/extras/extras.html")
        // The agent and chat pages are served by the local server; the agent link carries the
        // account's agente value.
        page(R.id.homeContactaAgente, "$base/pages/agente/AG-0042")
        page(R.id.homeChatAna, "$base/pages/chat")
        val account = server.accounts["juan.perez@example.com"]!!
        // Without an agente on the account, the agent item must show url_webview_not_valid instead
        // of a page. The finally block puts the value back for later tests.
        account.remove("agente")
        try {
            click(home, R.id.homeContactaAgente)
            assertEquals(app.getString(R.string.url_webview_not_valid), alert(home.supportFragmentManager))
        } finally { account.addProperty("agente", "AG-0042") }
    }

    @Test
    fun whatsAppUsesServerUrlOrCacheAndMenuUsesCachedFlags() {
        // Setting Menu2 to false on the server must hide homeMenuExtras once Home loads the menu.
        server.menu.addProperty("Menu2", false)
        val home = home()
        assertEquals(View.GONE, home.findViewById<View>(R.id.homeMenuExtras).visibility)
        // With the server down and no URL cached yet, homeMenuWhats shows the unknown-error alert.
        serverDown {
            click(home, R.id.homeMenuWhats)
            assertEquals(app.getString(R.string.msg_dialog_err_unknown), alert(home.supportFragmentManager))
        }
        click(home, R.id.homeMenuWhats)
        lateinit var view: Intent
        waitFor("the WhatsApp intent") { shadowOf(app).nextStartedActivity?.also { view = it } != null }
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("$base/pages/whatsapp", view.dataString)
        // With the server down again, the URL from the last answer and the menu flags come from
        // cache, including on a freshly launched Home.
        serverDown {
            click(home, R.id.homeMenuWhats)
            waitFor("the cached url") { shadowOf(app).nextStartedActivity?.dataString == "$base/pages/whatsapp" }
            val again = launch(HomeActivity::class.java)
            waitFor("the cached flags") { again.findViewById<View>(R.id.homeMenuExtras).visibility == View.GONE }
        }
    }

    @Test
    fun repairLinkIsKeptOnlyWhileTheServerHasOne() {
        // The repair link stays in the session only while the account has a reparacion entry.
        // Relaunching Home after that entry is removed must clear the link.
        home()
        waitFor("the repair link") { session.urlSeguimientoReparacion == "$base/pages/reparacion/1001" }
        val account = server.accounts["juan.perez@example.com"]!!
        val link = account.remove("reparacion")
        try {
            launch(HomeActivity::class.java)
            waitFor("the link cleared") { session.urlSeguimientoReparacion == null }
        } finally { account.add("reparacion", link) }
    }

    @Test
    fun closeSessionAsksThenClearsAndOpensLogin() {
        val home = home()
        // The token is read before logout so the test can check that it survives the session being
        // cleared.
        val token = session.fcmToken
        click(home, R.id.homeMenuCloseSession)
        val ask = shown(home.supportFragmentManager, DialogAlertFragment.TAG)
        assertEquals("¿Deseas cerrar tu sesión?", ask.text(R.id.fragDialogMsg))
        // Policies exist before the confirmation, so their absence afterwards shows that logout
        // deletes them.
        assertTrue(io { db.polizaDao().getAll() }.isNotEmpty())
        ask.view(R.id.fragDialogBtnOk).performClick()
        val login = next() as LoginActivity
        // Login must open with FLAG_ACTIVITY_CLEAR_TOP while Home finishes, so back cannot return
        // to the closed session.
        assertTrue(login.intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(home.isFinishing)
        assertNull(session.dataUsr)
        assertEquals(token, session.fcmToken)
        assertTrue(io { db.polizaDao().getAll().isEmpty() && db.userDao().getAll().isEmpty() })
    }
}
