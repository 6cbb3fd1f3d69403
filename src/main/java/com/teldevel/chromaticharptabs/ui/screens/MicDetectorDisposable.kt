/*
 * Wraps a pitch detector as a DisposableEffect result, so disposing the effect stops the
 * microphone detector.
 */
package com.teldevel.chromaticharptabs.ui.screens

import androidx.compose.runtime.DisposableEffectResult

import com.teldevel.chromaticharptabs.ui.audio.MicrophonePitchDetector

internal class MicDetectorDisposable(
    private val micDetector: MicrophonePitchDetector,
) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        micDetector.stop()
    }
}
