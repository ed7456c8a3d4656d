/*
 * Extension helpers let a Fragment show dialogs and toasts, swap child fragments, start activities
 * and convert bitmaps to and from Base64 text. The transaction helpers all use
 * childFragmentManager, so any container id passed in must belong to this fragment's own view, not
 * the activity's. imgToBase64 and base64ToImg form a pair: PNG bytes become Base64.DEFAULT text
 * and are decoded back the same way.
 */
package com.mx.quadelio.domain.ext

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.content.Intent
import android.util.Base64
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.ByteArrayOutputStream

fun Fragment.addAlertFragment(alertDialog: DialogFragment, tag: String) {
    childFragmentManager.beginTransaction().apply {
        add(alertDialog, tag)
        // commitAllowingStateLoss does not throw if the fragment's state was already saved, but
        // the dialog may then be lost when state is restored.
        commitAllowingStateLoss()
    }
}

fun Fragment.showToast(message: String) {
    Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show()
}

fun Fragment.replaceFragment(
    fragment: Fragment?,
    idContainer: Int,
    addBackStack: Boolean = false
) {
    // A null fragment makes the call do nothing, and no transaction is started.
    fragment?.let { f ->
        childFragmentManager.beginTransaction().apply {
            replace(idContainer, f)

            // The back stack entry is named after the fragment's simple class name, so two
            // fragments of the same class share one name.
            if (addBackStack) addToBackStack(f.javaClass.simpleName)
        }.commit()
    }
}

fun Fragment.addFragment(
    fragment: Fragment?,
    idContainer: Int,
    addBackStack: Boolean = true
) {
    fragment?.let { f ->
        childFragmentManager.beginTransaction().apply {
            add(idContainer, f)

            if (addBackStack) addToBackStack(f.javaClass.simpleName)
        }.commit()
    }
}

fun <T : FragmentActivity?> Fragment.goToActivity(clazz: Class<T>) {
    startActivity(Intent(activity, clazz))
}

fun <T : FragmentActivity?> Fragment.goToActivityForResult(clazz: Class<T>, codeResult: Int) {
    startActivityForResult(Intent(activity, clazz), codeResult)
}

fun <T : FragmentActivity?> Fragment.goToActivityFinishAll(clazz: Class<T>) {
    val intent = Intent(activity, clazz)
    // CLEAR_TOP closes the activities above an existing instance of the target in the task, and
    // the host activity is then finished as well.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)

    activity?.finish()
}

fun Fragment.imgToBase64(bitmap: Bitmap): String {
    val baos = ByteArrayOutputStream()
    // PNG is lossless, so the quality value 100 has no effect; Base64.DEFAULT also inserts line
    // breaks into the output.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
    val imageBytes = baos.toByteArray()
    return Base64.encodeToString(imageBytes, Base64.DEFAULT)
}

fun Fragment.base64ToImg(base64: String): Bitmap {
    // Base64.DEFAULT, matching the encoder. Malformed input throws
    // IllegalArgumentException.
    val imageBytes = Base64.decode(base64, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
}
