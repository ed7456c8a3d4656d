/*
 * Long-click callback sharing the plain click listener's onItemClick(view, position) signature.
 */
package com.mx.quadelio.interfaces

import android.view.View

interface OnItemLongClickListener {
    fun onItemClick(view: View , position: Int)
}
