/*
 * Shows the request-service screen by inflating activity_request_service, and resolves a
 * SessionBean from Koin when the activity is constructed.
 */
package com.mx.quadelio.mvp.view.home.request

import android.os.Bundle
import com.mx.quadelio.R
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.mvp.base.BaseActivity
import org.koin.android.ext.android.get

class RequestServiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_service)
    }

    private val sessionBean : SessionBean = get()
}
