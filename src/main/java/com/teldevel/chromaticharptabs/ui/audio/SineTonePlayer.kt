package com.teldevel.chromaticharptabs.ui.audio

import android.media.AudioFormat
import android.media.AudioTrack
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin

private const val SAMPLE_RATE = 44100
private const val AMPLITUDE = 0.3 * Short.MAX_VALUE

// A static AudioTrack loops a whole number of cycles, so the loop joins without a click.
class SineTonePlayer {
    private var track: AudioTrack? = null

    var currentFrequency: Double? = null
        private set

    fun start(frequency: Double) {
        // The same frequency keeps playing without restart or click.
        if (frequency == currentFrequency) return
        stop()
        val pcm = sineLoop(frequency)
        val frames = pcm.size / 2
        try {
            val newTrack = buildTrack(frames)
            // Assigned before write so a failure's stop() releases it.
            track = newTrack
            newTrack.write(pcm, 0, pcm.size)
            // Loop count -1 repeats without end; the end point is in frames.
            newTrack.setLoopPoints(0, frames, -1)
            newTrack.play()
            currentFrequency = frequency
        } catch (e: RuntimeException) {
            // The device cannot play: stay silent.
            stop()
        }
    }

    fun stop() {
        track?.release()
        track = null
        currentFrequency = null
    }

    fun release() = stop()

    // 16-bit little-endian PCM; about one cycle per hertz fills close to one second.
    private fun sineLoop(frequency: Double): ByteArray {
        // E.g. 261.63 Hz: 262 cycles in 44,163 frames; 440 Hz: 440 cycles in exactly 44,100.
        val cycles = frequency.roundToInt().coerceAtLeast(1)
        val frames = (cycles * SAMPLE_RATE / frequency).roundToInt()
        val pcm = ByteBuffer.allocate(frames * 2).order(ByteOrder.LITTLE_ENDIAN)
        repeat(frames) { i -> pcm.putShort((AMPLITUDE * sin(2 * PI * cycles * i / frames)).toInt().toShort()) }
        return pcm.array()
    }

    // The builder's default attributes are USAGE_MEDIA.
    private fun buildTrack(frames: Int): AudioTrack = AudioTrack.Builder()
        .setAudioFormat(
            AudioFormat.Builder()
                .setSampleRate(SAMPLE_RATE)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .build()
        )
        .setTransferMode(AudioTrack.MODE_STATIC)
        .setBufferSizeInBytes(frames * 2)
        .build()
}
