/*
 * Holds the present, non-null value of an Option, with equality by value.
 */
package com.seldario

data class Some<out T : Any>(val value: T) : Option<T>()
