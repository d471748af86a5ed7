package com.solvarel.di

import android.content.Context
import com.solrevik.button.stories.assistance.AssistanceManager
import com.solvarel.common.rx.toRx2
import io.reactivex.Single

class AssistanceProvider {
    companion object {
        @JvmStatic
        fun assistanceFor(context: Context): Single<AssistanceManager> {
            return AssistanceManager.getInstance(context).toRx2().firstOrError()
        }
    }
}
