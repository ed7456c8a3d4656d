// Stand-in for CodeScanner's CodeScannerView (com.budiyev.android:code-scanner), which no registry
// here serves: a plain FrameLayout usable from XML that shows no camera preview. It keeps the
// CodeScanner built on it, as the library's view does.
package com.budiyev.android.codescanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CodeScannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var codeScanner: CodeScanner? = null
        internal set
}
