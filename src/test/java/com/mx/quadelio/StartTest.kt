/*
 * Launching SplashActivity from its class alone must make LoginActivity the next screen, showing a
 * LoginFragment; the cast fails the test if another activity follows.
 */
package com.mx.quadelio

import com.mx.quadelio.mvp.view.login.LoginActivity
import com.mx.quadelio.mvp.view.login.LoginFragment
import com.mx.quadelio.mvp.view.splash.SplashActivity
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun launcherWithoutLinkOpensLogin() {
        launch(SplashActivity::class.java)
        val login = next() as LoginActivity
        assertTrue(login.supportFragmentManager.fragments.any { it is LoginFragment })
    }
}
