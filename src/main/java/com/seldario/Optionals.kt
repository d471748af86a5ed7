package com.seldario

/**
 * Builds an [Option] from a value that may be null (for Java and function-reference callers).
 */
object Optionals {

    @JvmStatic
    fun <T : Any> toOptional(value: T?): Option<T> = if (value == null) None else Some(value)

    @JvmStatic
    fun <T : Any> of(value: T): Option<T> = Some(value)
}
