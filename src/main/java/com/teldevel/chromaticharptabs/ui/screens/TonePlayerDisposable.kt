/*
 * Wraps a sine tone player as a DisposableEffect result, so disposing the effect releases the
 * player.
 */
package com.teldevel.chromaticharptabs.ui.screens

import androidx.compose.runtime.DisposableEffectResult

import com.teldevel.chromaticharptabs.ui.audio.SineTonePlayer

internal class TonePlayerDisposable(
    private val tonePlayer: SineTonePlayer,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change; the player is released here
     * rather than stopped.
     */
    override fun dispose() {
        tonePlayer.release()
    }
}
