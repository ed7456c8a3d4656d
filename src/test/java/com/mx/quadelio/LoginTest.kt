/*
 * Covers the login screen through LoginFragment, typing and clicking in its view and waiting for
 * the activity the app starts. One test checks each validation alert, then a successful login and
 * what it stores in the session and Room. The other checks the password recovery dialog's answer
 * for blank, domain-less, unknown and known mails.
 */
package com.mx.quadelio

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.mx.quadelio.fragments.DialogAlertRecoveryPassFragment
import com.mx.quadelio.mvp.view.home.HomeActivity
import com.mx.quadelio.mvp.view.login.LoginActivity
import com.mx.quadelio.mvp.view.login.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.logging.Logger
import java.util.logging.SimpleFormatter
import java.util.logging.StreamHandler

// Helpers for the login, register and policy-link tests.
fun AppTest.loginScreen() =
    launch(LoginActivity::class.java).supportFragmentManager.fragments.first { it is LoginFragment } as LoginFragment

fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

/** The class of the next activity the app started (not launched). */
fun AppTest.started(): String {
    var name: String? = null
    // Unlike AppTest.next, the activity is only recorded and not launched, and the wait is longer.
    // The component must be set, or the !! throws.
    waitFor("an activity to start", 30000) { shadowOf(app).nextStartedActivity?.also { name = it.component!!.className } != null }
    return name!!
}

class LoginTest : AppTest() {

    @Test
    fun logInStoresUserCatalogsAndInsuredThenOpensHome() {
        val login = loginScreen()
        fun logIn(user: String, pass: String) {
            login.type(R.id.loginFragTxtUsr, user); login.type(R.id.loginFragTxtPass, pass); login.click(R.id.loginFragBtnLogin)
        }
        // An empty user, a mail with no domain and a wrong password each end in an alert. Each
        // alert is answered so the next attempt starts clean.
        logIn("", "x")
        assertEquals(app.getString(R.string.msg_validate_form), answer(login.childFragmentManager))
        logIn("juan.perez@", "x")
        assertEquals(app.getString(R.string.msg_validate_email_form), answer(login.childFragmentManager))
        logIn("juan.perez@example.com", "wrong")
        assertEquals("La contraseña es incorrecta.", answer(login.childFragmentManager))
        // A refused login must leave no user in the session.
        assertNull(session.dataUsr)

        // A build that is not debuggable writes no request or response to the log.
        val log = ByteArrayOutputStream()
        val handler = StreamHandler(log, SimpleFormatter())
        // A handler on this logger captures what OkHttp logs during the successful login. The
        // assertion below expects no line to contain the password.
        Logger.getLogger("okhttp3.OkHttpClient").addHandler(handler)
        logIn("juan.perez@example.com", "Quadelio123")
        assertEquals(HomeActivity::class.java.name, started())
        // The handler is flushed before it is removed, because StreamHandler buffers what it
        // writes.
        Logger.getLogger("okhttp3.OkHttpClient").removeHandler(handler.apply { flush() })
        assertFalse("Quadelio123" in log.toString())
        assertEquals("1001", session.dataUsr!!.clave)
        assertEquals("Juan", session.dataAsegurado!!.datos!!.name)
        io {
            assertEquals(listOf("1001"), db.userDao().getAll().map { it.clave })
            // The login is expected to save 4 directory entries and 6 emergency numbers from the
            // server's catalogs.
            assertEquals(listOf(4, 6), listOf(db.directorioDao().getAll().size, db.emergenciaDao().getAll().size))
            assertEquals(listOf(101L, 102L), db.polizaDao().getAll().map { it.id }.sorted())
            // Policy links stored locally point at pages of the local server.
            assertEquals("http://127.0.0.1:${server.port()}/pages/poliza/101/asistencia", db.polizaDao().getAll().first { it.id == 101L }.lnk1)
        }
        // A stored session skips the login screen.
        loginScreen()
        assertEquals(HomeActivity::class.java.name, started())
    }

    @Test
    fun recoveryDialogChecksTheMailThenShowsTheServerMessage() {
        val login = loginScreen()
        fun recover(mail: String): String {
            login.type(R.id.loginFragTxtUsr, mail)
            login.click(R.id.loginFragBtnRecoveryPass)
            // Idling the main looper lets the recovery dialog commit before it is looked up by
            // tag.
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = login.childFragmentManager.findFragmentByTag(DialogAlertRecoveryPassFragment.TAG) as DialogFragment
            dialog.dialog!!.findViewById<View>(R.id.fragDialogBtnOk).performClick()
            return answer(login.childFragmentManager)
        }
        // Blank and domain-less mails fail the local check. The other mails reach the server,
        // whose message is shown as it comes.
        assertEquals(app.getString(R.string.msg_validate_email_form), recover(""))
        assertEquals(app.getString(R.string.msg_validate_email_form), recover("maria.lopez"))
        assertEquals("El correo electrónico nadie@example.com no está registrado.", recover("nadie@example.com"))
        assertEquals("Te enviamos a maria.lopez@example.com las instrucciones para recuperar tu contraseña.",
            recover("maria.lopez@example.com"))
    }
}
