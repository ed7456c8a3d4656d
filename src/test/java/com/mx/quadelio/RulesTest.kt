/*
 * Checks rules below the screens, using the real objects from Koin and the test server. It covers
 * how responses and policy-link data are validated into Rx results and how links and emails are
 * read from text. It also checks that the session persists and clears while keeping the push
 * token. Finally, a login that fails after storing its user must leave no user in the session, the
 * persisted session or the database.
 */
package com.mx.quadelio

import com.google.gson.JsonObject
import com.mx.quadelio.bean.BaseResponseBean
import com.mx.quadelio.bean.ConsultaPolizaResponseBean
import com.mx.quadelio.bean.LoginRequestBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.db.entity.UserEntity
import com.mx.quadelio.domain.repository.LoginRepository
import com.mx.quadelio.exception.ConsultaPolizaException
import com.mx.quadelio.util.CommonUtils
import com.mx.quadelio.util.ValidateDataUtils
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.core.context.GlobalContext
import java.util.concurrent.TimeUnit

class RulesTest : AppTest() {

    @Test
    fun responsesAndPolicyLinkDataAreChecked() {
        // Builds a response from the flag and description; test() subscribes at once and records
        // the outcome.
        fun check(valid: Boolean?, error: String?) = ValidateDataUtils.rxValidateResponse(app,
            BaseResponseBean().apply { validacion = valid; errorDescripcion = error }).test()
        check(true, null).assertValueCount(1)
        check(false, "Rechazada").assertErrorMessage("Rechazada")
        // No flag and a blank description fall back to the generic unknown error message.
        check(null, " ").assertErrorMessage(app.getString(R.string.msg_dialog_err_unknown))

        // Every field is filled by default, so link() alone is valid.
        fun link(polizak: Int? = 5, color: String = "Negro") = ValidateDataUtils.rxValidateResponseConsultaPoliza(
            ConsultaPolizaResponseBean.ItemPoliza().apply {
                asegurado = "C-1"; aliask = "Auto"; telefono = "5500000000"; placas = "P1"; correo = "a@b.mx"
                password = "x"; modelo = "2020"; this.color = color; this.polizak = polizak
            }).test()
        link().assertValueCount(1)
        // An empty color fails with a ConsultaPolizaException that carries the item it checked.
        link(color = "").assertError { it is ConsultaPolizaException && it.response.placas == "P1" }
        link(polizak = null).assertError(ConsultaPolizaException::class.java)
    }

    @Test
    fun linksAndMailsAreReadFromText() {
        val url = "https://www.insurer.example/portal/portal.html?id=AB1"
        // Null, blank text and other pages give null, and a portal link is taken alone out of
        // multi-line text.
        assertEquals(listOf(null, null, null, url), listOf(null, " ", "https://www.insurer.example/portal/otra.html?id=1",
            "Tu póliza:\n$url\nGracias").map { CommonUtils.getUrlAna(it) })
        // No domain, or a space in the name, makes an email invalid.
        assertEquals(listOf(true, false, false),
            listOf("ana.garcia@example.com", "ana.garcia@", "ana garcia@example.com").map { CommonUtils.isEmailValid(it) })
    }

    @Test
    fun sessionSavesLoadsAndClearsKeepingThePushToken() {
        val token = session.fcmToken
        session.dataUsr = UserEntity("7", 70L, "a@b.mx")
        session.save()
        // A new SessionBean reads the persisted state, and clear must erase the user there too but
        // not the token.
        val loaded = SessionBean(GlobalContext.get().get())
        assertEquals(listOf("7", token), listOf(loaded.dataUsr!!.clave, loaded.fcmToken))
        loaded.clear()
        assertNull(loaded.dataUsr)
        val reloaded = SessionBean(GlobalContext.get().get())
        assertEquals(listOf(null, token), listOf(reloaded.dataUsr, reloaded.fcmToken))
    }

    @Test
    fun loginFailingHalfwayLeavesNoUser() {
        // An account without a device: login stores the user, then the insured's data is refused.
        server.accounts["sin.equipo@example.com"] = JsonObject().apply {
            // Only key, email and password, with no device field.
            addProperty("cve_usuario", "1900"); addProperty("correo_electronico", "sin.equipo@example.com"); addProperty("password", "x1")
        }
        val token = session.fcmToken
        // Runs on the io scheduler and waits at most 15 s for the server's answer.
        GlobalContext.get().get<LoginRepository>()
            .callLoginService(LoginRequestBean().apply { correo = "sin.equipo@example.com"; password = "x1" })
            .subscribeOn(Schedulers.io()).test().awaitDone(15, TimeUnit.SECONDS)
            .assertErrorMessage("El dispositivo no está registrado.")
        assertEquals(listOf(null, token), listOf(session.dataUsr, session.fcmToken))
        assertNull(SessionBean(GlobalContext.get().get()).dataUsr)
        io { assertEquals(0, db.userDao().getAll().size) }
    }
}
