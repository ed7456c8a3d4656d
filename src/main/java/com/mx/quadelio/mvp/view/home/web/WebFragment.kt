/*
 * Shows in a WebView the page whose URL newInstance stored in the fragment's arguments.
 * onViewCreated turns on JavaScript, keeps link navigation inside the view and then loads that
 * URL, so the fragment has to be built through newInstance.
 */
package com.mx.quadelio.mvp.view.home.web

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.mx.quadelio.R
import com.mx.quadelio.mvp.base.BaseFragment

/**
 * Shows a web page inside the app.
 */
class WebFragment : BaseFragment() {

    companion object {
        private const val URL = "web.URL"

        /**
         * Keeping the URL in the arguments bundle lets it survive when the system recreates the
         * fragment.
         */
        @JvmStatic
        fun newInstance(url: String) = WebFragment().apply {
            arguments = Bundle().apply { putString(URL, url) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        // Without a client, links would leave the app for the browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(requireArguments().getString(URL, ""))
    }
}
