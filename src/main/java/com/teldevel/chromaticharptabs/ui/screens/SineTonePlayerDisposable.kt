package com.teldevel.chromaticharptabs.ui.screens

import androidx.compose.runtime.DisposableEffectResult

import com.teldevel.chromaticharptabs.ui.audio.SineTonePlayer

// Releases the tone player when the effect leaves composition.
class SineTonePlayerDisposable(
    private val tonePlayer: SineTonePlayer
) : DisposableEffectResult {
    /**
     * Called once when the effect leaves composition or its keys change, so the player's audio
     * resources are freed.
     */
    override fun dispose() {
        tonePlayer.release()
    }
}
