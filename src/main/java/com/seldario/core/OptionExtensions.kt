package com.seldario.core

import com.seldario.None
import com.seldario.Option
import com.seldario.Some

/**
 * [Some] for a value, [None] for null.
 */
fun <T : Any> T?.toOption(): Option<T> = if (this == null) None else Some(this)

fun <T : Any> T?.toOptional(): Option<T> = toOption()
