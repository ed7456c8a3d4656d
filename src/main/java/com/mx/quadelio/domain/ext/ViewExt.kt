/*
 * Wraps three Android listener interfaces so a caller passes one lambda for each: the text after
 * every edit, the selected ViewPager page, or the selected Spinner position. Callbacks that are
 * not needed are left empty.
 */
package com.mx.quadelio.domain.ext

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewpager.widget.ViewPager

// AppCompatEditText
fun AppCompatEditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    // addTextChangedListener appends, so each call adds another watcher and lambdas added earlier
    // keep firing.
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null Editable skips the callback; otherwise the lambda gets the whole current
            // text, not only the changed part.
            s?.let { afterTextChanged.invoke(s.toString()) }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

// ViewPager
fun ViewPager.onChangePage(onChangePage: (position: Int) -> Unit) {
    // Page listeners accumulate too, and only onPageSelected forwards, so scroll offsets and drag
    // state are ignored.
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            onChangePage.invoke(position)
        }
    })
}

// Spinner
fun Spinner.onItemSelected(onItemSelected: (position: Int) -> Unit) {
    // Assigning the property replaces any listener set before, unlike the two helpers above, which
    // add to a list.
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            onItemSelected.invoke(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}
