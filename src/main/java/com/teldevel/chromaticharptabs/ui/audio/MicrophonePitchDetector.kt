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
    private val mainExecutor = ContextCompat.getMainExecutor(context)
    private var recorder: AudioRecord? = null
    private var worker: Thread? = null

    @Volatile
    private var running = false

    fun start(onPitch: (Double) -> Unit): Boolean {
        if (recorder != null) return true
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED
        ) return false

        // Negative on unsupported setups, which max() covers.
        val minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING)
        val record = runCatching {
            AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, max(minBuffer, FRAME_SIZE * 2))
        }.getOrNull() ?: return false
        val started = runCatching {
            record.state == AudioRecord.STATE_INITIALIZED &&
                record.startRecording().let { record.recordingState == AudioRecord.RECORDSTATE_RECORDING }
        }.getOrDefault(false)
        if (!started) {
            record.release()
            return false
        }

        recorder = record
        running = true
        worker = thread(isDaemon = true) { readLoop(record, onPitch) }
        return true
    }

    fun stop() {
        running = false
        val record = recorder ?: return
        recorder = null
        // stop() also wakes a blocked read(); the loop must be out of read() before release().
        runCatching { record.stop() }
        worker?.join(500)
        worker = null
        record.release()
    }

    private fun readLoop(record: AudioRecord, onPitch: (Double) -> Unit) {
        val frame = ShortArray(FRAME_SIZE)
        while (running) {
            val read = record.read(frame, 0, FRAME_SIZE)
            if (read < 0) break
            if (read < FRAME_SIZE) continue
            val pitch = detectPitch(frame, SAMPLE_RATE) ?: continue
            mainExecutor.execute { if (running) onPitch(pitch) }
        }
    }

    companion object {
        const val SAMPLE_RATE = 16000
        const val FRAME_SIZE = 2048
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT

        // 80 Hz lies below hole 1 (C4); 2500 Hz lies above hole 12 blow with the slide (C#7).
        private const val MIN_FREQUENCY = 80.0
        private const val MAX_FREQUENCY = 2500.0
        private const val MIN_RMS = 0.01
        private const val MIN_CLARITY = 0.6
        // The first peak within this share of the best wins, so no lower octave is picked.
        private const val PEAK_SHARE = 0.9

        fun detectPitch(samples: ShortArray, sampleRate: Int): Double? {
            val n = samples.size
            if (n == 0 || sampleRate <= 0) return null
            val mean = samples.sumOf { it.toDouble() } / n
            val x = DoubleArray(n) { samples[it] - mean }

            // prefix[i] is the energy of x[0 until i].
            val prefix = DoubleArray(n + 1)
            for (i in 0 until n) prefix[i + 1] = prefix[i] + x[i] * x[i]
            if (sqrt(prefix[n] / n) / 32768.0 < MIN_RMS) return null

            val minLag = max(2, (sampleRate / MAX_FREQUENCY).toInt())
            val maxLag = min(ceil(sampleRate / MIN_FREQUENCY).toInt(), n / 2)
            if (maxLag <= minLag) return null

            val r = DoubleArray(maxLag + 2)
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
                    val delta = if (curvature != 0.0) 0.5 * (a - c) / curvature else 0.0
                    peaks.add(Pair(lag + delta, b - 0.25 * (a - c) * delta))
                }
            }
            val best = peaks.maxOfOrNull { it.second } ?: return null
            if (best < MIN_CLARITY) return null
            return sampleRate / peaks.first { it.second >= PEAK_SHARE * best }.first
        }
    }
}
