/*
 * Releases the held ToneGenerator when the Compose effect is disposed, so it must not be used
 * afterwards.
 */
package com.valbetia.admin.keypad

import android.media.ToneGenerator
import androidx.compose.runtime.DisposableEffectResult

class ToneGeneratorDisposable(private val toneGen: ToneGenerator) : DisposableEffectResult {
    override fun dispose() {
        toneGen.release()
    }
}
