/*
 * Defines MapTest, the base for tests on the home map, and uses it to test service requests.
 * MapTest logs in, pauses the Choreographer so frames run only while until moves the main looper
 * on, and answers the map's location request. Its helpers find a shown dialog by tag, read its
 * texts, click in it and pick a row of the map's list dialog. ServiceRequestTest follows an
 * adjuster requested from a moved location until arrival and ends tracking on cancellation. It
 * also checks that a form closed mid-request raises no Rx error and sends each service code
 * through its request form.
 */
package com.mx.quadelio

import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonObject
import com.mx.quadelio.mvp.view.home.HomeActivity
import com.mx.quadelio.mvp.view.home.HomeMapFragment
import com.mx.quadelio.mvp.view.home.request.RequestServiceActivity
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** Home reached by logging in, with the map, a granted location permission and a position to give. */
abstract class MapTest : AppTest() {
    lateinit var home: HomeActivity
    /**
     * Looked up on each use, so it needs openHome to have set home.
     */
    val map get() = home.supportFragmentManager.findFragmentById(R.id.homeFragmentMap) as HomeMapFragment

    @Before
    fun openHome() {
        home = logIn()
        // The progress dialog animates for as long as it shows: from here frames run only as until advances the clock.
        ShadowChoreographer.setPaused(true)
        locate() // the map's first fix
    }

    /** Runs the main looper frame by frame until the condition holds. */
    fun until(what: String, condition: () -> Boolean) {
        // Bounded by 15 s of wall time. Each pass moves the looper on 16 ms, about one frame, then
        // sleeps so server and Rx threads can progress.
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    /** Answers the app's pending location request with this position, as the GPS would. */
    fun locate(lat: Double = 19.4326, lng: Double = -99.1332) {
        val gps = shadowOf(app.getSystemService(LocationManager::class.java))
        // simulateLocation reaches only registered listeners, so the app must be asking first.
        until("a location request") { gps.locationUpdateListeners.isNotEmpty() }
        gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 5f; time = System.currentTimeMillis()
        })
        // The listener is gone once the fix is taken, so an empty list marks the fix, and a later
        // locate needs a new request.
        until("the fix taken") { gps.locationUpdateListeners.isEmpty() }
    }

    fun click(id: Int) = home.findViewById<View>(id).performClick()

    fun dialog(owner: Fragment, tag: String): DialogFragment {
        // Waits for the dialog to be showing, not just added.
        until(tag) { (owner.childFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.isShowing == true }
        return owner.childFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    fun dialogTexts(owner: Fragment, tag: String) = texts(dialog(owner, tag).dialog!!.window!!.decorView)

    fun clickIn(owner: Fragment, tag: String, id: Int) = dialog(owner, tag).dialog!!.findViewById<View>(id).performClick()

    /** The rows of the map's list dialog, after picking the one at [index]. */
    fun listed(index: Int): List<String> {
        val list = dialog(map, "DialogAlertSelectPolicyFragment").dialog!!.findViewById<RecyclerView>(R.id.alertPolicyRecycler)
        until("the list's rows") { list.childCount > 0 }
        // A row's texts are joined by spaces, so "5010002" and "Camioneta reparto" give "5010002
        // Camioneta reparto".
        val rows = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
        list.getChildAt(index).performClick()
        return rows
    }

    fun text(id: Int) = home.findViewById<TextView>(id).text.toString()

    fun markers() = map.mMapGoogle!!.markers.map { it.title }
}

class ServiceRequestTest : MapTest() {

    /** Requests for the policy at [index] through the form; gives the confirmation and the request the server stored. */
    fun request(index: Int, confirm: Boolean, address: (RequestServiceActivity) -> Unit = {}): Pair<String, JsonObject> {
        // Starts from the map's request button, and listed(index) picks the policy.
        click(R.id.homeFragMapBtnRequest)
        listed(index)
        // Only services that show the damage confirmation need its OK.
        if (confirm) clickIn(map, "DialogAlertConfirmDaniosFragment", R.id.dalertCBtnOk)
        val form = next() as RequestServiceActivity
        form.findViewById<EditText>(R.id.registerTxtConductor).setText("Juan Pérez")
        form.findViewById<EditText>(R.id.registerTxtWhoReport).setText("Juan Pérez")
        form.findViewById<EditText>(R.id.registerTxtWhoRefenceU).setText("Frente al parque")
        // Runs after the required fields are filled and before the count is taken.
        address(form)
        val before = server.requests.size
        form.findViewById<View>(R.id.fragRequestServiceBtn).performClick()
        val fragment = form.supportFragmentManager.findFragmentById(R.id.requestServiceFragment)!!
        val done = dialogTexts(fragment, "DialogAlertConfirmServiceFragment")[1]
        clickIn(fragment, "DialogAlertConfirmServiceFragment", R.id.dalertCBStnOk)
        assertTrue(form.isFinishing)
        // Robolectric does not deliver results itself, so the form's code and data are handed to
        // home here.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent,
            shadowOf(form).resultCode, shadowOf(form).resultIntent)
        assertEquals(before + 1, server.requests.size)
        // The last value in the map's iteration order is taken as the one just stored.
        return done to server.requests.values.last()
    }

    fun adjusterOnMap() {
        click(R.id.homeFragBtnRequestAdjuster)
        locate()
        until("the user's marker") { markers().size == 1 }
        assertEquals("Solicitar ajustador", text(R.id.homeFragTxtTypeService))
    }

    @Test
    fun adjusterRequestFromAMovedLocationIsFollowedUntilArrival() {
        adjusterOnMap()
        click(R.id.homeFragMapBtnRequest)
        assertEquals(listOf("5010001 Mi Versa", "5010002 Camioneta reparto"), listed(1))
        assertEquals("¿Solicitar un ajustador para la póliza 5010002 (Camioneta reparto) en tu ubicación actual?",
            dialogTexts(map, "DialogAlertConfirmDaniosFragment")[0])
        // Edit location instead of OK, so the camera position set below becomes the request's
        // location.
        clickIn(map, "DialogAlertConfirmDaniosFragment", R.id.dalertCBtnEditLoc)
        map.mMapGoogle!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(19.44, -99.14), 14f))
        // Fast polls, so tracking ends quickly.
        server.pollMillis = 50

        // request taps the request button and picks row 1 again, confirming this time.
        val (done, sent) = request(1, confirm = true)
        val report = sent["claimNumber"].asString
        assertEquals("Tu solicitud de AJUSTADOR para la póliza 5010002 (Camioneta reparto) quedó registrada con el número de reporte $report.", done)
        // Service key 1, server policy 102, and the camera's coordinates.
        assertEquals(listOf(1, 102, 19.44, -99.14), listOf(sent["cve_servicio"].asInt, sent["id_poliza"].asInt, sent["lat"].asDouble, sent["lng"].asDouble))
        until("the adjuster's marker") { "Ajustador Carlos Ruiz\n5544332211" in markers() }
        until("the adjuster's arrival") { session.solicitaServicio == null }
        assertEquals(4, sent["polls"].asInt)
        // After arrival the session's location is back at 0.0.
        assertEquals(0.0, session.location.lat, 0.0)
    }

    @Test
    fun cancelledRequestEndsTheTracking() {
        adjusterOnMap()
        // Slow polls, so the cancellation lands before a fourth poll.
        server.pollMillis = 1000
        val (_, sent) = request(0, confirm = true)
        until("the adjuster's marker") { markers().size == 2 }
        // Changed under the server's lock, since the server reads this request while answering
        // polls.
        synchronized(server) { sent.addProperty("canceled", true) }
        until("the tracking to end") { session.solicitaServicio == null }
        assertTrue(sent["polls"].asInt < 4)
    }

    @Test
    fun formClosedWhileItsRequestIsSentDropsTheAnswer() {
        adjusterOnMap()
        click(R.id.homeFragMapBtnRequest)
        listed(0)
        clickIn(map, "DialogAlertConfirmDaniosFragment", R.id.dalertCBtnOk)
        // Built by hand from home's started intent, so the test can destroy it mid-request.
        val form = Robolectric.buildActivity(RequestServiceActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent).setup()
        for (id in listOf(R.id.registerTxtConductor, R.id.registerTxtWhoReport, R.id.registerTxtWhoRefenceU))
            form.get().findViewById<EditText>(id).setText("Juan Pérez")
        val before = server.requests.size
        val crashes = mutableListOf<Throwable>()
        // Errors RxJava cannot deliver go to this handler; they are collected so the test can
        // assert there are none.
        RxJavaPlugins.setErrorHandler { crashes += it }
        try {
            form.get().findViewById<View>(R.id.fragRequestServiceBtn).performClick()
            form.get().findViewById<View>(R.id.fragRequestServiceImgClose).performClick()
            form.pause().stop().destroy()
            until("the request stored") { server.requests.size == before + 1 }
            // Leaves time for the answer to come back after storing, then runs one frame so it
            // reaches the main thread.
            Thread.sleep(500) // the answer's way back
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        } finally { RxJavaPlugins.setErrorHandler(null) }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun eachServiceCodeOpensItsRequest() {
        val homeFragment = home.supportFragmentManager.findFragmentById(R.id.homeFragmentNewContainer)!!
        val services = listOf(13 to "Servicio de cristales", 14 to "Servicio de llantas", 15 to "Reporte de daños menores", 11 to "Asistencia vial")
        for ((code, title) in services) {
            when (code) {
                13, 14 -> {
                    click(if (code == 13) R.id.homeFragBtnCrystals else R.id.homeFragBtnTires)
                    // Yes in the search dialog opens the request for codes 13 and 14.
                    clickIn(homeFragment, "DialogAlertSearchServiceFragment", R.id.fragDialogBtnYes)
                }
                15 -> click(R.id.homeFragBtnMinorDamage)
                else -> home.requestService(code)
            }
            until("$code's request views") { text(R.id.homeFragTxtTypeService) == title }
            val (_, sent) = request(0, confirm = code == 15) { form ->
                val button = form.findViewById<View>(R.id.fragRequestServiceBtn)
                // Only glass and tire requests show the address section.
                assertEquals(code == 13 || code == 14, form.findViewById<View>(R.id.fragRequestServiceContentComplete).isShown)
                if (code == 13 || code == 14) {
                    form.findViewById<EditText>(R.id.registerTxtStreet).setText("Madero 10")
                    form.findViewById<EditText>(R.id.registerTxtCity).setText("CDMX")
                    form.findViewById<EditText>(R.id.registerTxtCol).setText("Centro")
                    assertFalse(button.isEnabled)
                    // With street, city and colonia typed, the button stays disabled until a state
                    // is picked.
                    form.findViewById<Spinner>(R.id.registerSpinnerState).setSelection(7)
                }
                until("the form's button") { button.isEnabled }
            }
            // Service codes map to different server keys: 13 to 6, 14 to 7, 15 to 8 and 11 to 4.
            assertEquals(mapOf(13 to 6, 14 to 7, 15 to 8, 11 to 4)[code], sent["cve_servicio"].asInt)
            // Every code but 11 opens a video call page whose path ends with the claim number.
            if (code != 11) shadowOf(app).nextStartedActivity.let { // the conference
                assertEquals(Intent.ACTION_VIEW to "/pages/videollamada/" + sent["claimNumber"].asString, it.action to it.data!!.path)
            }
            // Waits for home's container before the next code.
            until("the home screen again") { home.findViewById<View>(R.id.homeFragmentNewContainer).isShown }
        }
    }
}
