/*
 * Callback taking the clicked View and its integer position.
 */
package com.mx.quadelio.interfaces

import android.view.View

interface OnItemClickListener {
    fun onItemClick(view: View, position: Int)
}
