// Stand-in for CodeScanner (com.budiyev.android:code-scanner), which no registry here serves: the
// scanner with the callback and mode types ScannerActivity uses. The camera is a device this
// stand-in does not drive. With no camera on the machine (Camera.getNumberOfCameras() is 0, as under
// Robolectric unless a test adds one) or without the CAMERA permission, startPreview() reports the
// error to the ErrorCallback on the main thread, as the library does when the camera cannot be
// opened; otherwise the preview counts as started and nothing is decoded. The DecodeCallback stays
// readable (and the scanner is reachable from its view) so a test can hand it a decoded Result.
package com.budiyev.android.codescanner

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Handler
import android.os.Looper

import androidx.core.content.ContextCompat

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

class CodeScanner(private val context: Context, view: CodeScannerView) {

    var camera = CAMERA_BACK
    var formats: List<BarcodeFormat> = ALL_FORMATS
    var autoFocusMode = AutoFocusMode.SAFE
    var scanMode = ScanMode.SINGLE
    var isAutoFocusEnabled = true
    var isFlashEnabled = false

    private var decode: DecodeCallback? = null
    private var error: ErrorCallback? = null
    private val handler = Handler(Looper.getMainLooper())
    private val reportNoCamera = Runnable { error?.onError(RuntimeException("Unable to access camera")) }

    val decodeCallback: DecodeCallback?
        get() = decode

    init {
        view.codeScanner = this
    }

    fun setDecodeCallback(callback: DecodeCallback?) {
        decode = callback
    }

    fun setErrorCallback(callback: ErrorCallback?) {
        error = callback
    }

    fun startPreview() {
        handler.removeCallbacks(reportNoCamera)
        if (Camera.getNumberOfCameras() == 0 ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            handler.post(reportNoCamera)
        }
    }

    fun releaseResources() {
        handler.removeCallbacks(reportNoCamera)
    }

    companion object {
        const val CAMERA_BACK = -1
        @JvmField
        val ALL_FORMATS: List<BarcodeFormat> = BarcodeFormat.values().toList()
    }
}

fun interface DecodeCallback {
    fun onDecoded(result: Result)
}

fun interface ErrorCallback {
    fun onError(thrown: Throwable)
}

enum class AutoFocusMode { SAFE, CONTINUOUS }

enum class ScanMode { SINGLE, CONTINUOUS, PREVIEW }
