package com.solvarel.di

import android.content.Context
import com.solrevik.button.stories.assistance.AssistanceManager
import io.reactivex.Single

class AssistanceProvider {
    companion object {
        @JvmStatic
        fun assistanceFor(context: Context): Single<AssistanceManager> {
            return Single.fromCallable { AssistanceManager.getInstance(context) }
        }
    }
}
