/*
 * Checks opening the app from policy links and from scanned QR codes. A complete link registers
 * its account and logs in; once logged in, a further complete link assigns its policy to the
 * current user. An incomplete link or scanned code opens registration prefilled from the link, and
 * text with no recognised link brings the QR error dialog. Links reach SplashActivity as
 * ACTION_VIEW intents, while scans are fed to the scanner's decode callback and its result is
 * handed back to the login activity.
 */
package com.mx.quadelio

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.net.Uri
import android.widget.EditText
import com.budiyev.android.codescanner.CodeScannerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.mx.quadelio.mvp.view.home.HomeActivity
import com.mx.quadelio.mvp.view.login.register.RegisterActivity
import com.mx.quadelio.mvp.view.login.register.RegisterFragment
import com.mx.quadelio.mvp.view.scanner.ScannerActivity
import com.mx.quadelio.mvp.view.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowCamera

class PolicyLinkTest : AppTest() {

    /**
     * The id query parameter selects the entry in server.links.
     */
    private fun openLink(id: String) = launch(SplashActivity::class.java, Intent(Intent.ACTION_VIEW,
        Uri.parse("https://www.insurer.example/portal/portal.html?id=$id"), app, SplashActivity::class.java))

    @Test
    fun completeLinkRegistersAndLogsInThenALinkAddsThePolicy() {
        // Counted first, so the assert below needs exactly one more validaacceso call, whatever
        // earlier calls left.
        val logins = server.calls["validaacceso"] ?: 0
        openLink("POLCOMP01")
        assertEquals(HomeActivity::class.java.name, started())
        assertEquals("ana.garcia@example.com", session.dataUsr!!.correo)
        assertEquals(logins + 1, server.calls["validaacceso"])
        val cve = session.dataUsr!!.clave
        assertEquals(cve, server.policies[201L]!!.get("cve_usuario").asString)

        // Logged in, a complete link adds its policy to the user's policies.
        server.links["POLCOMP02"] = server.links["POLCOMP01"]!!.deepCopy().apply {
            // Differs from the first link only in insured, policy number, plates and alias. The
            // asserts expect it to assign server policy 202 and to store the alias.
            addProperty("asegurado", "C-200452"); addProperty("polizak", 5020002); addProperty("placas", "AVE1818"); addProperty("aliask", "Aveo")
        }
        openLink("POLCOMP02")
        assertEquals(HomeActivity::class.java.name, started())
        assertEquals(cve, server.policies[202L]!!.get("cve_usuario").asString)
        io { assertEquals("Aveo", db.polizaDao().getAll().first { it.id == 202L }.aliasK) }
    }

    @Test
    fun incompleteLinkOrScannedCodeOpensRegisterPrefilled() {
        openLink("POLINC02")
        assertEquals(RegisterActivity::class.java.name, started())
        // The incomplete link's data waits in session.consultaPoliza; it is cleared so the scans
        // below start without it.
        assertEquals("C-200452", session.consultaPoliza!!.asegurado)
        session.consultaPoliza = null

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        val login = loginScreen()
        fun scan(text: String) {
            login.click(R.id.loginFragBtnCodeQr)
            // nextStartedActivityForResult removes what it returns, so the matching request is
            // kept in the same step.
            var request: IntentForResult? = null
            waitFor("the scanner") {
                shadowOf(login.requireActivity()).nextStartedActivityForResult.also { request = it }?.intent?.component?.className == ScannerActivity::class.java.name
            }
            val scanner = next() as ScannerActivity
            scanner.findViewById<CodeScannerView>(R.id.scanner_view).codeScanner!!.decodeCallback!!.onDecoded(Result(text, null, null, BarcodeFormat.QR_CODE))
            assertEquals(Activity.RESULT_OK, shadowOf(scanner).resultCode)
            // Hands the scanner's result to the login activity as its activity result.
            shadowOf(login.requireActivity()).receiveResult(request!!.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        }
        scan("https://www.insurer.example/otra")
        assertEquals(app.getString(R.string.msg_err_qr), answer(login.childFragmentManager))
        // The link is found inside surrounding text.
        scan("Tu póliza: https://www.insurer.example/portal/portal.html?id=POLINC02")
        val form = (next() as RegisterActivity).supportFragmentManager.fragments.first { it is RegisterFragment }
        assertEquals(listOf("C-200452", "5020002", "AVE1818", "Azul"),
            listOf(R.id.registerTxtNoClient, R.id.registerTxtPolicy, R.id.registerTxtPlacas, R.id.registerTxtColor)
                .map { form.requireView().findViewById<EditText>(it).text.toString() })
    }
}
