/*
 * Context helpers for resources, permission checks and locale, mostly thin calls into Resources or
 * ContextCompat, with alias names near the end that forward to them.
 */
package com.solvarel.common.android.ext

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import com.jaldatro.common.log.Logger
import java.util.Locale

fun Context.getLayoutInflater() = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

fun Context.getColor(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.getDimension2(dimenRes: Int): Float = resources.getDimension(dimenRes)

fun Context.getDimensionPixelSize2(dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

fun Context.getDimensionPixelOffset2(dimenRes: Int): Int = resources.getDimensionPixelOffset(dimenRes)

fun Context.getIntArray2(arrayRes: Int): IntArray = resources.getIntArray(arrayRes)

/**
 * The !! throws NullPointerException when the drawable cannot be loaded.
 */
fun Context.getDrawableCompat(drawableRes: Int) = ContextCompat.getDrawable(this, drawableRes)!!

fun Context.getBoolean2(boolRes: Int) = resources.getBoolean(boolRes)

/**
 * Any Throwable from the check is logged and reported as not granted.
 */
fun Context.isPermissionGranted(permission: String) = try {
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
} catch (e: Throwable) {
    Logger.d(e, "Unexpected exception occurred while checking $permission permission.")
    false
}

/**
 * Keeps input order; with no arguments the result is an empty array.
 */
fun Context.getDeniedPermissions(vararg permissions: String) =
    permissions.filter { permission -> !isPermissionGranted(permission) }.toTypedArray()

/**
 * An empty list gives true.
 */
fun Context.hasPermissions(permissions: List<String>) =
    permissions.all { permission -> isPermissionGranted(permission) }

@Suppress("DEPRECATION")
fun Context.getLocale(): Locale {
    val configuration = applicationContext.resources.configuration
    // API 24 and up reads the first entry of the locale list; older versions use the deprecated
    // single locale. The locale comes from the application context, not from this one.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.locales[0]
    } else {
        configuration.locale
    }
}

/*
 * The names callers use for the helpers above.
 */
fun Context.getColorCompat(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.getDimensionPixelSize(dimenRes: Int): Int = getDimensionPixelSize2(dimenRes)

fun Context.getIntArray(arrayRes: Int): IntArray = getIntArray2(arrayRes)

fun Context.getBoolean(boolRes: Int): Boolean = getBoolean2(boolRes)

val Context.layoutInflater: LayoutInflater
    /**
     * JvmName keeps this getter from clashing on the JVM with the getLayoutInflater() function
     * above, which has the same signature.
     */
    @JvmName("layoutInflaterProperty") get() = getLayoutInflater()
