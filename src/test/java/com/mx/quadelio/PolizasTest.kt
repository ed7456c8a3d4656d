/*
 * Defines HomeUserTest, the base for screens reached from home after logging in, and uses it to
 * test the policy list. Before each test the base snapshots the server's accounts, policies and
 * notifications, and it puts them back afterwards, so tests in a class may change them. Its
 * helpers wait for a fragment to resume, for every row of a recycler to be laid out and for an
 * activity start with a given action, and they switch the reported network on or off. PolizasTest
 * deletes, adds and edits policies and opens their documents, shows stored policies offline and
 * merges server ones online, deletes all with nothing selected, and adds policies from QR scans.
 */
package com.mx.quadelio

import android.Manifest
import android.content.Intent
import android.hardware.Camera
import android.net.ConnectivityManager
import android.net.NetworkInfo.DetailedState.CONNECTED
import android.net.NetworkInfo.DetailedState.DISCONNECTED
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScannerView
import com.google.gson.JsonElement
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.mx.quadelio.mvp.view.home.HomeActivity
import com.mx.quadelio.mvp.view.home.polizas.PolizasFragment
import com.mx.quadelio.mvp.view.home.polizas.add.AddPolizaFragment
import com.mx.quadelio.mvp.view.home.polizas.edit.EditPolizaFragment
import com.mx.quadelio.mvp.view.home.web.WebFragment
import com.mx.quadelio.mvp.view.scanner.ScannerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** Screens reached from Home once logged in through the login screen; a screen tall enough for every row. */
@Config(qualifiers = "w360dp-h1200dp")
abstract class HomeUserTest : AppTest() {

    /**
     * One closure per snapshotted map; set by saveServer before each test and run by
     * restoreServer.
     */
    private lateinit var restore: List<() -> Unit>

    /** One server per class: its state is put back after each test. */
    @Before
    fun saveServer() {
        // Deep-copies every value now, because tests change JsonObjects in place, and returns a
        // closure that empties the map and refills it with the copies. The cast holds because
        // deepCopy of a Gson element returns its own type.
        fun <K, V : JsonElement> saved(state: MutableMap<K, V>): () -> Unit =
            state.mapValues { it.value.deepCopy() as V }.let { copy -> { state.clear(); state.putAll(copy) } }
        restore = listOf(saved(server.accounts), saved(server.policies), saved(server.notifications))
    }

    @After
    fun restoreServer() = restore.forEach { it() }

    fun Fragment.v(id: Int): View = requireView().findViewById(id)
    fun Fragment.text(id: Int) = (v(id) as TextView).text.toString()

    fun <T : Fragment> shown(activity: FragmentActivity, type: Class<T>): T {
        val fm = activity.supportFragmentManager
        // executePendingTransactions runs queued commits, so the fragments list is current at each
        // check.
        waitFor(type.simpleName) { fm.executePendingTransactions(); fm.fragments.any { type.isInstance(it) && it.isResumed } }
        // Returns the first fragment of the type in the manager, which is the resumed one when
        // only one is present.
        return fm.fragments.first { type.isInstance(it) } as T
    }

    /** The recycler's rows, once laid out (frames come as the clock moves on). */
    fun rows(fragment: Fragment, recycler: Int): List<View> {
        val r = fragment.v(recycler) as RecyclerView
        // An entry is null for any position not yet bound to a view holder.
        val rows = { (0 until r.adapter!!.itemCount).map { r.findViewHolderForAdapterPosition(it)?.itemView } }
        // Each check moves the main looper on 20 ms so layout frames run; the tall screen set in
        // the class config lets every row get a view.
        waitFor("rows") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); null !in rows() }
        return rows().map { it!! }
    }

    /** The next activity started with this action (others started before it are passed over). */
    fun started(action: String): Intent {
        lateinit var intent: Intent
        // Each check takes one started activity and drops it if its action differs, so starts
        // before the wanted one are consumed.
        waitFor(action) { shadowOf(app).nextStartedActivity?.takeIf { it.action == action }?.also { intent = it } != null }
        return intent
    }

    /**
     * Replaces the active network with a Wi-Fi entry whose connected state follows on.
     */
    fun online(on: Boolean) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(if (on) CONNECTED else DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on))
}

class PolizasTest : HomeUserTest() {

    private fun open(home: HomeActivity): PolizasFragment {
        home.findViewById<View>(R.id.homeMenuPolizas).performClick()
        return shown(home, PolizasFragment::class.java)
    }

    private fun titles(list: PolizasFragment) = rows(list, R.id.polizaAddFragRecycler).map { texts(it)[0] }
    /**
     * Sorted, so comparisons do not depend on database order.
     */
    private fun stored() = io { db.polizaDao().getAll() }.map { it.polizaK }.sortedBy { it }

    @Test
    fun listDeleteAddEditPrintAndLinks() {
        val home = logIn()
        var list = open(home)
        waitFor("the server's policies") { titles(list) == listOf("5010001", "5010002") }
        rows(list, R.id.polizaAddFragRecycler)[0].performLongClick()
        assertEquals("1" to View.VISIBLE, list.text(R.id.polizaAddTxtDelCancel) to list.v(R.id.polizaAddDelCancelContent).visibility)
        list.v(R.id.polizaAddFraBtnDel).performClick()
        // With one row selected the dialog uses the select message.
        assertEquals(app.getString(R.string.msg_dialog_del_policy_select), answer(list.childFragmentManager))
        waitFor("101 deleted") { titles(list) == listOf("5010002") }
        // The server record stays but loses its cve_usuario, so delete unlinks the policy from the
        // user.
        assertFalse(server.policies[101L]!!.has("cve_usuario"))
        assertEquals(listOf("5010002"), stored())

        list.v(R.id.polizaAddFragBtnAdd).performClick()
        val add = shown(home, AddPolizaFragment::class.java)
        // Save is checked before each field is typed, so it must stay disabled until all five are
        // filled.
        listOf(R.id.addPolizaTxtNoCliente to "C-100234", R.id.addPolizaTxtPolicy to "5010009", R.id.addPolizaTxtColor to "Verde",
            R.id.addPolizaTxtPlacas to "nue 123", R.id.addPolizaTxtAlias to "Nuevo").forEach { (id, text) ->
            assertFalse(add.v(R.id.addPolizaBtnSave).isEnabled)
            (add.v(id) as EditText).setText(text)
        }
        add.v(R.id.addPolizaBtnSave).performClick()
        list = shown(home, PolizasFragment::class.java)
        waitFor("the added policy listed") { titles(list) == listOf("5010002", "5010009") }
        val added = server.policies.values.single { it["polizak"].asString == "5010009" }
        // The new policy belongs to user 1001 and its plates are stored upper-cased, so "nue 123"
        // becomes "NUE 123".
        assertEquals("1001 NUE 123", "${added["cve_usuario"].asString} ${added["placas"].asString}")
        assertEquals(listOf("5010002", "5010009"), stored())

        // The first row is now 5010002, and the asserts below use its server id, 102.
        rows(list, R.id.polizaAddFragRecycler)[0].performClick()
        var edit = shown(home, EditPolizaFragment::class.java)
        edit.v(R.id.editPolizaImgImpresiones).performClick()
        // Prints open as a PDF served from the test server's port through ACTION_VIEW.
        assertEquals("http://127.0.0.1:${server.port()}/docs/102.pdf", started(Intent.ACTION_VIEW).dataString)
        for ((icon, page) in listOf(R.id.editPolizaImgReciboPago to "Cobro", R.id.editPolizaImgDomiciliar to "Domiciliacion",
                R.id.editPolizaImgEndoso to "Endoso", R.id.editPolizaImgCondiciones to "CondicionesApp")) {
            edit.v(icon).performClick()
            val web = shown(home, WebFragment::class.java).v(R.id.webView) as WebView
            // Each icon loads its own page name with the policy's CIF102 parameter.
            assertEquals("https://www.insurer.example/portal/$page.html?poliza=CIF102", shadowOf(web).lastLoadedUrl)
            home.onBackPressed()
            edit = shown(home, EditPolizaFragment::class.java)
        }
        (edit.v(R.id.editPolizaTxtAlias) as EditText).setText("Reparto")
        edit.v(R.id.editPolizaBtnUpdate).performClick()
        // Waiting for the list shows the update finished before the server and database are read.
        shown(home, PolizasFragment::class.java)
        assertEquals("Reparto", server.policies[102L]!!["aliask"].asString)
        assertEquals("Reparto", io { db.polizaDao().getAll() }.single { it.id == 102L }.aliasK)
    }

    @Test
    fun storedListWhenOfflineServerListMergedWhenOnline() {
        val home = logIn()
        // Assigned on the server alone before going offline, so only an online load can list
        // 5020002.
        server.policies[202L]!!.addProperty("cve_usuario", 1001)
        online(false)
        var list = open(home)
        waitFor("the stored policies") { titles(list) == listOf("5010001", "5010002") }
        online(true)
        list = open(home)
        waitFor("the server's new one merged") { titles(list) == listOf("5010001", "5010002", "5020002") }
        assertEquals(listOf("5010001", "5010002", "5020002"), stored())
    }

    @Test
    fun cancelClearsSelectionDeleteWithNoneSelectedDeletesAll() {
        val list = open(logIn())
        waitFor("policies") { titles(list).size == 2 }
        rows(list, R.id.polizaAddFragRecycler)[0].performLongClick()
        // In selection mode a plain tap adds the row, making the count 2.
        rows(list, R.id.polizaAddFragRecycler)[1].performClick()
        assertEquals("2", list.text(R.id.polizaAddTxtDelCancel))
        list.v(R.id.polizaAddBtnDelCancel).performClick()
        assertEquals(View.INVISIBLE, list.v(R.id.polizaAddDelCancelContent).visibility)
        list.v(R.id.polizaAddFraBtnDel).performClick()
        // With the selection cancelled the dialog uses the general message, and confirming deletes
        // every policy.
        assertEquals(app.getString(R.string.msg_dialog_del_policy), answer(list.childFragmentManager))
        waitFor("all deleted") { titles(list).isEmpty() }
        // The first two values in the map's iteration order must both have lost cve_usuario.
        assertEquals(listOf(null, null), server.policies.values.take(2).map { it["cve_usuario"] })
        assertEquals(emptyList<String>(), stored())
    }

    /**
     * Builds the scanner from the request home started, feeds the text to its decode callback and
     * returns its result to home whatever its code, so refused text also reaches the list.
     */
    private fun scan(home: HomeActivity, list: PolizasFragment, text: String) {
        list.v(R.id.polizaAddFragBtnAddQr).performClick()
        lateinit var request: Intent
        waitFor("the scanner") {
            // takeIf lets other started-for-result requests be popped and passed over.
            shadowOf(home).nextStartedActivityForResult?.intent?.takeIf { it.component?.className == ScannerActivity::class.java.name }
                ?.also { request = it } != null
        }
        val scanner = Robolectric.buildActivity(ScannerActivity::class.java, request).setup().get()
        scanner.findViewById<CodeScannerView>(R.id.scanner_view).codeScanner!!.decodeCallback!!.onDecoded(Result(text, null, null, BarcodeFormat.QR_CODE))
        shadowOf(home).receiveResult(request, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    @Test
    fun qrCompleteAddsIncompleteOpensPrefilledFormBadTextRefused() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val home = logIn()
        val list = open(home)
        waitFor("policies") { titles(list).size == 2 }
        // A complete link inside other text adds policy 5020001 and gives server policy 201 to
        // user 1001.
        scan(home, list, "Quadelio: https://www.insurer.example/portal/portal.html?id=POLCOMP01")
        waitFor("the linked policy listed") { "5020001" in titles(list) }
        assertEquals("1001", server.policies[201L]!!["cve_usuario"].asString)

        scan(home, list, "https://example.com/otro?id=POLCOMP01")
        assertEquals(app.getString(R.string.msg_err_qr), answer(list.childFragmentManager))

        // An incomplete link opens the add form filled from the link.
        scan(home, list, "https://www.insurer.example/portal/portal.html?id=POLINC02")
        val add = shown(home, AddPolizaFragment::class.java)
        assertEquals(listOf("C-200452", "5020002", "AVE1818", "Azul"), listOf(R.id.addPolizaTxtNoCliente, R.id.addPolizaTxtPolicy,
            R.id.addPolizaTxtPlacas, R.id.addPolizaTxtColor).map { add.text(it) })
    }
}
