/*
 * Reads 16 kHz mono PCM from the microphone on a background thread and estimates the pitch of each
 * full 2048-sample frame by normalized autocorrelation. start opens the recorder and thread, stop
 * shuts them, and the shared running flag links the two threads. Pitches are posted to the main
 * thread. detectPitch depends only on its arguments, so it can run on any samples.
 */
package com.teldevel.chromaticharptabs.ui.audio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import kotlin.concurrent.thread
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class MicrophonePitchDetector(private val context: Context) {
    private var recorder: AudioRecord? = null
    private var worker: Thread? = null
    @Volatile private var running = false

    val hasPermission: Boolean
        get() = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    fun start(onPitch: (Double) -> Unit): Boolean {
        if (!hasPermission) return false
        val record = runCatching {
            AudioRecord(
                MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, FRAME_SIZE * 8
            )
        }.getOrNull() ?: return false
        runCatching { record.startRecording() }
        // Exceptions from startRecording are swallowed; the recording state alone decides success.
        if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
            record.release()
            return false
        }
        recorder = record
        running = true
        worker = thread(isDaemon = true) {
            val frame = ShortArray(FRAME_SIZE)
            while (running) {
                val read = record.read(frame, 0, FRAME_SIZE)
                if (read < 0) break
                // Short reads are dropped rather than analysed.
                if (read < FRAME_SIZE) continue
                val pitch = detectPitch(frame, SAMPLE_RATE) ?: continue
                // running is checked again on the main thread, so pitches queued before stop() are
                // not delivered.
                ContextCompat.getMainExecutor(context).execute { if (running) onPitch(pitch) }
            }
        }
        return true
    }

    fun stop() {
        running = false
        val record = recorder ?: return
        recorder = null
        // stop() wakes a blocked read(); the loop must leave read() before release().
        runCatching { record.stop() }
        // The join waits at most 500 ms before release goes ahead.
        worker?.join(500)
        record.release()
    }

    companion object {
        const val SAMPLE_RATE = 16000
        const val FRAME_SIZE = 2048

        // Just below hole 1 (C4) and above hole 12 blow with the slide (C#7).
        private const val MIN_FREQUENCY = 80.0
        private const val MAX_FREQUENCY = 2500.0
        private const val MIN_RMS = 0.01
        private const val MIN_CLARITY = 0.6
        // The first peak this close to the best wins, so no lower octave is picked.
        private const val PEAK_SHARE = 0.9

        fun detectPitch(samples: ShortArray, sampleRate: Int): Double? {
            val n = samples.size
            if (n == 0 || sampleRate <= 0) return null
            // Removing the mean strips any DC offset before correlation.
            val mean = samples.sumOf { it.toDouble() } / n
            val x = DoubleArray(n) { samples[it] - mean }
            val prefix = DoubleArray(n + 1)
            for (i in 0 until n) prefix[i + 1] = prefix[i] + x[i] * x[i]
            // prefix[k] is the energy of the first k samples, so a full-scale RMS below 0.01
            // counts as silence.
            if (sqrt(prefix[n] / n) / 32768.0 < MIN_RMS) return null

            val minLag = max(2, (sampleRate / MAX_FREQUENCY).toInt())
            // At 16000 Hz with 2048 samples, lags run from 6 (about 2667 Hz) to 200 (80 Hz).
            val maxLag = min(ceil(sampleRate / MIN_FREQUENCY).toInt(), n / 2)
            if (maxLag <= minLag) return null
            val r = DoubleArray(maxLag + 2)
            // Lags one past each end are filled so every candidate has two neighbours. Each sum is
            // divided by the energies of the two overlapping parts, which keeps it within -1 to 1.
            for (lag in minLag - 1..maxLag + 1) {
                var acc = 0.0
                for (i in 0 until n - lag) acc += x[i] * x[i + lag]
                val energy = sqrt(prefix[n - lag] * (prefix[n] - prefix[lag]))
                r[lag] = if (energy > 0.0) acc / energy else 0.0
            }

            // Local maxima as (lag, height), refined by a parabola through three points.
            val peaks = ArrayList<Pair<Double, Double>>()
            for (lag in minLag..maxLag) {
                val (a, b, c) = Triple(r[lag - 1], r[lag], r[lag + 1])
                if (b > a && b >= c) {
                    val curvature = a - 2 * b + c
                    // For a true local maximum the parabola's vertex lies within half a lag of the
                    // sampled peak.
                    val delta = if (curvature != 0.0) 0.5 * (a - c) / curvature else 0.0
                    peaks += lag + delta to b - 0.25 * (a - c) * delta
                }
            }
            val best = peaks.maxOfOrNull { it.second } ?: return null
            if (best < MIN_CLARITY) return null
            // Frequency is sampleRate over the refined lag: lag 61.15 at 16000 Hz gives about
            // 261.6 Hz.
            return sampleRate / peaks.first { it.second >= PEAK_SHARE * best }.first
        }
    }
}
