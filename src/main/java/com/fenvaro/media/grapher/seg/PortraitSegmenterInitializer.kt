/*
 * Runs at app launch through androidx.startup. create builds a PortraitSegmenterLoader inside a
 * launched coroutine, so it returns without waiting for that construction.
 */
package com.fenvaro.media.grapher.seg

import android.content.Context
import androidx.startup.Initializer
import app.segment.PortraitSegmenterLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import se.n0

class PortraitSegmenterInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        CoroutineScope(n0.b).launch {
            PortraitSegmenterLoader(context)
        }
    }

    /**
     * An empty list lets this initializer run with no ordering against other initializers.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
