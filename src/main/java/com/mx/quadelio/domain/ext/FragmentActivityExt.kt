/*
 * Extension helpers that let any FragmentActivity read intent extras lazily, show dialogs and
 * toasts, replace or stack fragments in a container, start other activities, and turn bitmaps into
 * Base64 text and back. The fragment helpers do nothing for a null fragment and name each back
 * stack entry after the fragment's class.
 */
package com.mx.quadelio.domain.ext

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction

import com.mx.quadelio.util.CommonUtils

import java.io.ByteArrayOutputStream

/**
 * Extensión para omitir Intent.getExtras!!.getString("foo") y sustituir por: val foo : String by argument("foo")
 */

inline fun <reified T> FragmentActivity.argument(key: String) = lazy {
    // This runs once, on first access. A missing key, a null value or a value of another type all
    // throw IllegalStateException naming the key.
    intent.extras?.get(key) as? T ?: throw IllegalStateException("Intent Argument $key is missing")
}

fun FragmentActivity.isServiceRunning(nameService: String) =
    CommonUtils.isServiceRunning(this, nameService)

fun FragmentActivity.addAlertFragment(alertDialog: DialogFragment, tag: String) {
    alertDialog.let {
        val transaction = this.supportFragmentManager.beginTransaction()
        transaction.add(it, tag)
        // This allows committing after the activity state is saved, where commit() would throw,
        // but the dialog may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }
}

fun FragmentActivity.showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun FragmentActivity.replaceFragment(
    mFragObj: Fragment?,
    idContainer: Int,
    addBackStack: Boolean = false
) {
    if (mFragObj != null) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        // Replace removes the fragments already in the container. replaceFragment adds no back
        // stack entry by default, while addFragment adds one.
        transaction.replace(idContainer, mFragObj)

        if (addBackStack) {
            transaction.addToBackStack(mFragObj::class.java.simpleName)
        }
        // commit() runs later, not at once, and throws IllegalStateException if called after the
        // activity saved its state.
        transaction.commit()
    }
}

fun FragmentActivity.addFragment(
    mFragObj: Fragment?,
    idContainer: Int,
    addBackStack: Boolean = true
) {
    if (mFragObj != null) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.add(idContainer, mFragObj)

        if (addBackStack) {
            transaction.addToBackStack(mFragObj::class.java.simpleName)
        }
        transaction.commit()
    }
}

fun <T : FragmentActivity?> FragmentActivity.goToActivity(clazz: Class<T>) {
    startActivity(Intent(this, clazz))
}

fun <T : FragmentActivity?> FragmentActivity.goToActivityForResult(clazz: Class<T>, codeResult: Int) {
    startActivityForResult(Intent(this, clazz), codeResult)
}

fun <T : FragmentActivity?> FragmentActivity.goToActivityFinishAll(clazz: Class<T>) {
    val intent = Intent(this, clazz)
    // CLEAR_TOP only removes activities above an existing instance of the target in this task;
    // finish() then closes the current activity either way.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
    finish()
}

fun FragmentActivity.imgToBase64(bitmap: Bitmap): String {
    val baos = ByteArrayOutputStream()
    // PNG is lossless, so the quality value of 100 has no effect.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
    val imageBytes = baos.toByteArray()
    return Base64.encodeToString(imageBytes, Base64.DEFAULT)
}

fun FragmentActivity.base64ToImg(base64: String): Bitmap {
    // Base64.decode throws IllegalArgumentException on malformed input.
    val imageBytes = Base64.decode(base64, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
}
