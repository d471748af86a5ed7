package com.seldario

import io.reactivex.SingleTransformer

/**
 * Turns a failed lookup of an optional value (nothing stored) into [None], so the caller can fall back.
 */
object DraftMapper {

    @JvmField
    val mapper: SingleTransformer<Option<Any>, Option<Any>> = SingleTransformer { upstream -> upstream.onErrorReturnItem(None) }
}
