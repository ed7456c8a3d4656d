/*
 * Shows the notification screen: a toolbar with an up arrow and a fixed title above a container
 * holding a new NotificationFragment.
 */
package com.mx.quadelio.mvp.view.notification

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.mx.quadelio.R
import com.mx.quadelio.domain.ext.replaceFragment
import com.mx.quadelio.mvp.base.BaseActivity

class NotificationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        // Runs after setContentView because it looks up notifyToolbar and the fragment container
        // in that layout.
        initSettings()
    }

    private fun initSettings() {


        setSupportActionBar(findViewById<Toolbar>(R.id.notifyToolbar))
        // The action bar's own title is hidden, so the visible title comes from setTitle on the
        // toolbar.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.notifyToolbar).setTitle(R.string.msg_notify_title)

        replaceFragment(NotificationFragment.newInstance(), R.id.notifyFragmentContainer, true)

    }


}
