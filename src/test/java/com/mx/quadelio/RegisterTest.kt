/*
 * Checks registration. The register button enables only once every field, the terms box, the
 * plates and the alias are filled. A malformed email and then mismatched passwords each stop the
 * submission with their dialog, and a valid form logs in, opens home and stores the policy with
 * upper-cased plates. Back from registration starts LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes.
 */
package com.mx.quadelio

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.mx.quadelio.mvp.view.home.HomeActivity
import com.mx.quadelio.mvp.view.login.LoginActivity
import com.mx.quadelio.mvp.view.login.register.RegisterActivity
import com.mx.quadelio.mvp.view.login.register.RegisterFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RegisterTest : AppTest() {

    @Test
    fun registerFromTheFormThenLogsInAndOpensHome() {
        loginScreen().click(R.id.loginFragBtnRegister)
        val form = (next() as RegisterActivity).supportFragmentManager.fragments.first { it is RegisterFragment }
        // The email lacks a domain and the confirmation differs from the password, so each check
        // below fails once.
        mapOf(R.id.registerTxtNoClient to "C-300001", R.id.registerTxtPolicy to "7000001",
            R.id.registerTxtColor to "Verde", R.id.registerTxtTelCel to "5511112222",
            R.id.registerTxtEmail to "luis@", R.id.registerTxtPass to "Luis2025", R.id.registerTxtPassConfirm to "Luis2024")
            .forEach { (id, text) -> form.type(id, text) }
        form.requireView().findViewById<CheckBox>(R.id.registerCheckTerms).isChecked = true
        form.type(R.id.registerTxtPlacas, "new123")
        // With terms checked and plates typed, the button stays disabled until the alias is
        // filled.
        assertFalse(form.requireView().findViewById<View>(R.id.registerBtnRegister).isEnabled)
        form.type(R.id.registerTxtAliasPolicy, "Mi auto")
        assertTrue(form.requireView().findViewById<View>(R.id.registerBtnRegister).isEnabled)

        form.click(R.id.registerBtnRegister)
        // The email is checked before the passwords.
        assertEquals(app.getString(R.string.msg_validate_email_form), answer(form.childFragmentManager))
        form.type(R.id.registerTxtEmail, "luis@example.com")
        form.click(R.id.registerBtnRegister)
        assertEquals(app.getString(R.string.msg_register_pass_validate), answer(form.childFragmentManager))
        form.type(R.id.registerTxtPassConfirm, "Luis2025")
        form.click(R.id.registerBtnRegister)

        assertEquals(HomeActivity::class.java.name, started())
        assertEquals("luis@example.com", session.dataUsr!!.correo)
        // Plates typed as "new123" are stored as "NEW123".
        io { assertEquals(listOf("7000001" to "NEW123"), db.polizaDao().getAll().map { it.polizaK to it.placas }) }
    }

    @Test
    fun backReturnsToLogin() {
        val register = launch(RegisterActivity::class.java)
        register.onBackPressed()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // A bit test: the flag must be set among the intent's flags.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(register.isFinishing)
    }
}
