/*
 * Checks the map's provider searches from home. Glass and tire shop searches go through the search
 * dialog, take a location fix and show two titled shop markers beside the untitled user marker.
 * They then lead to the request views with a typeServiceRequest of 13 or 14. The services map
 * lists gas stations first, switches category through its list dialog, opens a place in a maps app
 * and dials a chosen number. A position with no results nearby shows a dialog and no panel.
 */
package com.mx.quadelio

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.Locale

class ProvidersTest : MapTest() {

    /**
     * A getter, so the view is looked up again on each use.
     */
    val panel get() = home.findViewById<View>(R.id.homeFragMapContentDetailDir)

    @Test
    fun glassAndTireShopsNearTheUserLeadToTheirRequest() {
        val homeFragment = home.supportFragmentManager.findFragmentById(R.id.homeFragmentNewContainer)!!
        val searches = listOf(
            Triple(R.id.homeFragBtnCrystals, "CRISTALERAS: 2 resultados cerca de ti", listOf("Cristales Express Reforma", "Parabrisas Tlalpan", null)),
            Triple(R.id.homeFragBtnTires, "LLANTERAS: 2 resultados cerca de ti", listOf("Vulcanizadora Centro", "Llantas y Servicios Insurgentes", null)))
        for ((button, results, shops) in searches) {
            click(button)
            clickIn(homeFragment, "DialogAlertSearchServiceFragment", R.id.fragDialogBtnSearch)
            // Each search waits for a new location request and answers it.
            locate()
            // Three markers: the two shops plus the untitled one.
            until("the shops' markers") { markers().size == 3 }
            assertEquals(shops, markers())
            assertEquals(results, text(R.id.homeFragTxtDir))
            assertTrue(home.findViewById<View>(R.id.homeFragContainerInfoProcess).isShown)
            click(R.id.homeFragTxtInfoProcess)
            assertEquals(if (button == R.id.homeFragBtnCrystals) 13 else 14, session.typeServiceRequest)
            assertTrue(home.findViewById<View>(R.id.homeFragViewsRequest).isShown)
            assertFalse(panel.isShown)
            // Back leaves the request views, so the next search starts from the buttons.
            home.onBackPressed()
        }
    }

    @Test
    fun servicesMapSearchesTheDirectoryAndDialsTheInsurer() {
        // The menu item gets its listener later, and a click before that would do nothing.
        until("the services item") { home.findViewById<View>(R.id.homeMenuServices).hasOnClickListeners() }
        click(R.id.homeMenuServices)
        locate()
        until("the gas stations") { text(R.id.homeFragTxtDir) == "GASOLINERAS: 4 resultados cerca de ti" }
        assertEquals(5, markers().size)

        click(R.id.homeFragMapBtnDir)
        // Rows are read before the pick; index 2 chooses TALLERES.
        assertEquals(listOf("GASOLINERAS", "CORRALONES", "TALLERES", "OFICINAS"), listed(2))
        until("the workshops") { text(R.id.homeFragTxtDir) == "TALLERES: 2 resultados cerca de ti" }
        assertEquals(listOf("Taller Automotriz Roma", "Servicio Mecánico Del Valle", null), markers())
        click(R.id.homeFragMapBtnDir)
        listed(1)
        until("the pounds") { text(R.id.homeFragTxtDir) == "CORRALONES: 1 resultados cerca de ti" }
        assertEquals(listOf("Corralón Azcapotzalco", null), markers())
        // A place's info window opens it in a maps app, with dots in its coordinates whatever the locale.
        val locale = Locale.getDefault()
        // German formatting writes decimals with a comma, as in 19,486000, so the geo URI check
        // shows a dot is used; the default is put back in finally.
        Locale.setDefault(Locale.GERMANY)
        try {
            map.mMapGoogle!!.infoWindowClickListener!!.onInfoWindowClick(map.mMapGoogle!!.markers[0])
        } finally { Locale.setDefault(locale) }
        assertEquals("geo:19.486000,-99.185000", shadowOf(app).nextStartedActivity.dataString)

        click(R.id.homeFragMapBtnCall)
        // Index 1 picks roadside assistance, whose number the dial intent carries.
        assertEquals(listOf("Cabina de siniestros 8009112000", "Asistencia vial 8002622000", "Atención a clientes 5553224000"), listed(1))
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:8002622000", dial.dataString)
    }

    @Test
    fun placesWithoutResultsNearTheUserSaySo() {
        home.requestService(17)
        // A position far from every place the server returns for this service.
        locate(40.4168, -3.7038)
        until("the places search's answer") { map.childFragmentManager.findFragmentByTag("DialogAlertFragment") != null }
        assertEquals("No encontramos resultados cerca de tu ubicación.", dialogTexts(map, "DialogAlertFragment")[1])
        assertFalse(panel.isShown)
        assertEquals(listOf(null), markers())
    }
}
