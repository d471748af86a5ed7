package com.solvarel.common.android.utils

import android.app.Activity
import android.app.Dialog
import android.support.annotation.IdRes
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/*
 * Properties that look up a child view by id on first read and keep it (a Fragment's until its view is replaced).
 * Reading one before the views exist (before inflation or setContentView) or when the id is absent throws
 * IllegalStateException. findView and lazyView are callers' names for bindView.
 */

fun <V : View> View.bindView(@IdRes id: Int): ReadOnlyProperty<View, V> =
        required(id) { thisRef: View, viewId -> thisRef.findViewById<V>(viewId) }

fun <V : View> Activity.bindView(@IdRes id: Int): ReadOnlyProperty<Activity, V> =
        required(id) { thisRef: Activity, viewId -> thisRef.findViewById<V>(viewId) }

fun <V : View> Dialog.bindView(@IdRes id: Int): ReadOnlyProperty<Dialog, V> =
        required(id) { thisRef: Dialog, viewId -> thisRef.findViewById<V>(viewId) }

fun <V : View> DialogFragment.bindView(@IdRes id: Int): ReadOnlyProperty<DialogFragment, V> =
        required(id) { thisRef: DialogFragment, viewId ->
            thisRef.dialog?.findViewById<V>(viewId) ?: thisRef.view?.findViewById<V>(viewId)
        }

fun <V : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> =
        object : ReadOnlyProperty<Fragment, V> {
            private var root: View? = null
            private var cached: ReadOnlyProperty<Fragment, V> = fragmentView(id)

            override fun getValue(thisRef: Fragment, property: KProperty<*>): V {
                if (thisRef.view !== root) {
                    root = thisRef.view
                    cached = fragmentView(id)
                }
                return cached.getValue(thisRef, property)
            }
        }

private fun <V : View> fragmentView(id: Int): ReadOnlyProperty<Fragment, V> =
        required(id) { thisRef: Fragment, viewId -> thisRef.view?.findViewById<V>(viewId) }

fun <V : View> RecyclerView.ViewHolder.bindView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        required(id) { thisRef: RecyclerView.ViewHolder, viewId -> thisRef.itemView.findViewById<V>(viewId) }

fun <V : View> View.findView(@IdRes id: Int): ReadOnlyProperty<View, V> = bindView(id)

fun <V : View> Activity.findView(@IdRes id: Int): ReadOnlyProperty<Activity, V> = bindView(id)

fun <V : View> Dialog.findView(@IdRes id: Int): ReadOnlyProperty<Dialog, V> = bindView(id)

fun <V : View> DialogFragment.findView(@IdRes id: Int): ReadOnlyProperty<DialogFragment, V> = bindView(id)

fun <V : View> Fragment.findView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)

fun <V : View> RecyclerView.ViewHolder.findView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        bindView(id)

fun <V : View> View.lazyView(@IdRes id: Int): ReadOnlyProperty<View, V> = bindView(id)

fun <V : View> Activity.lazyView(@IdRes id: Int): ReadOnlyProperty<Activity, V> = bindView(id)

private fun <T, V : View> required(id: Int, finder: (T, Int) -> V?): ReadOnlyProperty<T, V> =
        CachedView { thisRef: T, property: KProperty<*> ->
            finder(thisRef, id) ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
        }

private class CachedView<in T, out V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {

    private var value: Any? = NOT_SET

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value === NOT_SET) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }

    private object NOT_SET
}
