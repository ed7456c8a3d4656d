/*
 * Hosts the login screen: on creation it sets activity_login as the layout, then puts a new
 * LoginFragment into that layout's loginContainerFragment container through replaceFragment.
 */
package com.mx.quadelio.mvp.view.login

import android.os.Bundle
import com.mx.quadelio.R
import com.mx.quadelio.domain.ext.replaceFragment
import com.mx.quadelio.mvp.base.BaseActivity

class LoginActivity : BaseActivity() {

    //region OVERRIDES
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initSettings()
    }
    //endregion



    //region FUNCTIONS
    private fun initSettings() {
        replaceFragment(LoginFragment.newInstance(), R.id.loginContainerFragment)
    }
    //endregion

}
