/*
 * Hosts the registration flow: it inflates activity_register, makes registerToolbar the action bar
 * and places a new RegisterFragment in registerContainerFragment.
 */
package com.mx.quadelio.mvp.view.login.register

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.mx.quadelio.R
import com.mx.quadelio.domain.ext.goToActivityFinishAll
import com.mx.quadelio.domain.ext.replaceFragment
import com.mx.quadelio.mvp.base.BaseActivity
import com.mx.quadelio.mvp.view.login.LoginActivity

class RegisterActivity : BaseActivity() {

    //region OVERRIDES
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        initSettings()
    }
    //endregion



    //region FUNCTIONS
    private fun initSettings() {
        setSupportActionBar(findViewById<Toolbar>(R.id.registerToolbar))
        // The two non-null assertions depend on setSupportActionBar having run on the line above.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        replaceFragment(RegisterFragment.newInstance(), R.id.registerContainerFragment)
    }
    //endregion


    override fun onBackPressed() {
        // super.onBackPressed is not called, so Back skips the default handling and always goes to
        // LoginActivity through goToActivityFinishAll.
        goToActivityFinishAll(LoginActivity::class.java)

    }

}
