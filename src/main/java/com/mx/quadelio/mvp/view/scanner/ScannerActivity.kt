/*
 * Opens the back camera, decodes one barcode and hands its text back to the screen that launched
 * this one, as an activity result. onCreate inflates the layout and configures the scanner,
 * onResume starts the preview and onPause releases the camera, so the camera is held only while
 * the screen is in the foreground. A decode returns RESULT_OK with the text under QR_CODE_VALUE,
 * and a scanner error returns RESULT_CANCELED.
 */
package com.mx.quadelio.mvp.view.scanner

import android.app.Activity
import android.os.Bundle

import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.mx.quadelio.R
import com.mx.quadelio.mvp.base.BaseActivity

class ScannerActivity : BaseActivity() {

    private lateinit var codeScanner: CodeScanner

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)
        initSettings()
    }

    private fun initSettings() {
        val scannerView = findViewById<CodeScannerView>(R.id.scanner_view)
        codeScanner = CodeScanner(this, scannerView)
        codeScanner.camera = CodeScanner.CAMERA_BACK // or CAMERA_FRONT or specific camera id
        codeScanner.formats = CodeScanner.ALL_FORMATS // list of type BarcodeFormat, ALL_FORMATS by default
        codeScanner.autoFocusMode = AutoFocusMode.CONTINUOUS // or SAFE
        codeScanner.scanMode = ScanMode.SINGLE // or CONTINUOUS or PREVIEW
        codeScanner.isAutoFocusEnabled = true // Whether to enable auto focus or not
        codeScanner.isFlashEnabled = false // Whether to enable flash or not
        codeScanner.setDecodeCallback(DecodeCallback {
            // The activity's own launching intent is reused as the result data, so any extras the
            // caller put in it come back along with the decoded text.
            intent.putExtra(QR_CODE_VALUE, it.text)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        codeScanner.setErrorCallback(ErrorCallback { // or ErrorCallback.SUPPRESS
            setResult(Activity.RESULT_CANCELED)
            finish()
        })
    }

    override fun onResume() {
        super.onResume()
        codeScanner.startPreview()
    }

    override fun onPause() {
        // Releasing before super.onPause frees the camera while the activity is still leaving the
        // foreground.
        codeScanner.releaseResources()
        super.onPause()
    }

    companion object {
        @JvmField
        val TAG: String = ScannerActivity::class.java.simpleName
        val QR_CODE_RESULT = 1001
        val QR_CODE_VALUE = "QR_CODE_VALUE"
    }
}
