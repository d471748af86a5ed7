package com.seldario

/**
 * The empty [Option].
 */
object None : Option<Nothing>() {
    override fun toString() = "None"
}
