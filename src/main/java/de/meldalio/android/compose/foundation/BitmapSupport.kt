/*
 * Decodes byte arrays into Compose ImageBitmaps and wraps existing Bitmaps, sharing one bitmap
 * config that is resolved once, on the first decode. Because hardwareAllowed is false, the
 * HARDWARE probe never runs and preferredConfig stays null, so both paths keep the default config.
 * Resolution still logs the chosen mode once. toImageBitmap only reads the config and never
 * resolves it. Each result that is not GPU-backed is prepared for drawing before it is returned.
 */
package de.meldalio.android.compose.foundation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.asImageBitmap
import de.meldalio.util.log.Logger

/**
 * Creates [ImageBitmap] instances, using the preferred bitmap config once it has been resolved.
 */
class BitmapSupport {

    companion object Decoder {

        /**
         * Gates the HARDWARE probe; while it is false, preferredConfig is never assigned.
         */
        private val hardwareAllowed = false

        /**
         * Set last inside the lock, after the probe and the log line, so later calls return early
         * at the first check.
         */
        private var configInitialized = false
        private var preferredConfig: Bitmap.Config? = null

        private fun resolveConfig(bytes: ByteArray): Bitmap.Config? {
            if (configInitialized) return preferredConfig

            // The second check under the companion lock makes concurrent first calls probe and log
            // only once.
            return synchronized(this) {
                if (!configInitialized) {
                    if (hardwareAllowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val options = BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.HARDWARE }
                        // The probe decodes the given bytes as HARDWARE; only a non-null result
                        // selects that config, otherwise the default remains.
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)?.apply {
                            preferredConfig = Bitmap.Config.HARDWARE
                        }
                    }

                    val tag = TAG
                    val printer = Logger.debugSink
                    if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                        printer(tag, "bitmap mode: ${preferredConfig ?: "default"}", null, null, null)
                    }
                    configInitialized = true
                }
                preferredConfig
            }
        }

        fun decodeImage(bytes: ByteArray): ImageBitmap {
            // With no resolved config, options is null and BitmapFactory decodes with its
            // defaults.
            val options = resolveConfig(bytes)
                ?.let { BitmapFactory.Options().apply { inPreferredConfig = it } }
            // Undecodable bytes make decodeByteArray return null, and the following asImageBitmap
            // call then throws.
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            val bitmapResult = bitmap.asImageBitmap()
            // GPU-backed bitmaps are skipped; others get prepareToDraw so the first draw has less
            // work to do.
            if (bitmapResult.config != ImageBitmapConfig.Gpu) {
                bitmapResult.prepareToDraw()
            }
            return bitmapResult
        }

        /**
         * Before decodeImage has resolved a config, or while it is null, the receiver is wrapped
         * as is, with no copy.
         */
        fun Bitmap.toImageBitmap(): ImageBitmap {
            // use a copy in the preferred config if one has been resolved
            val configuredBitmap = preferredConfig?.let { copy(it, false) }
            val bitmapResult = (configuredBitmap ?: this).asImageBitmap()
            if (bitmapResult.config != ImageBitmapConfig.Gpu) {
                bitmapResult.prepareToDraw()
            }
            return bitmapResult
        }
    }
}
