/*
 * Callback that delivers a value of type T together with a Fragment.
 */
package com.mx.quadelio.interfaces

import androidx.fragment.app.Fragment

interface OnSetDataInterface<T> {
    fun onSetData(value: T, fragment: Fragment)
}
