/*
 * Converts a hole, blow or draw, and slide to a frequency in hertz, or null for holes outside 1 to
 * 12.
 */
package com.teldevel.chromaticharptabs.data.notation

import com.teldevel.chromaticharptabs.data.model.TabNote
import kotlin.math.pow

object HarmonicaNoteMap {
    // MIDI numbers of holes 1-4; holes 5-8 and 9-12 repeat them one and two octaves higher.
    private val blowMidi = intArrayOf(60, 64, 67, 72)
    private val drawMidi = intArrayOf(62, 65, 69, 71)

    fun frequencyFor(note: TabNote): Double? {
        if (note.hole !in 1..12) return null
        val position = (note.hole - 1) % 4
        val octave = (note.hole - 1) / 4
        val base = if (note.isBlow) blowMidi[position] else drawMidi[position]
        // The slide raises one semitone: hole 6 draw with slide is 65 + 12 + 1 = 78, giving 440 ×
        // 2^(9/12) ≈ 740 Hz.
        val midi = base + 12 * octave + if (note.isSlide) 1 else 0
        return 440.0 * 2.0.pow((midi - 69) / 12.0)
    }
}
