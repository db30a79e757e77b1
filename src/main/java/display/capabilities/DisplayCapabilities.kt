/*
 * Reports what the device's display and media stack can do for the given activity: decoder names,
 * a codec summary, HDCP level, frame-rate matching preference, screen bounds, HDR types and DRM
 * security level. The one MediaDrm and the highest HDCP level seen so far live in the companion,
 * so every instance shares them. The refresh rate is the only streamed value. Each subscription to
 * observeRefreshRate emits the first display's rate at once, re-emits it on every display change,
 * and unregisters its listener on disposal. The getters query system services again on every read
 * instead of caching.
 */
package display.capabilities

import androidx.core.hardware.display.DisplayManagerCompat
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.media.MediaCodecList
import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.util.DisplayMetrics
import android.view.Display
import androidx.annotation.RequiresApi
import de.meldalio.android.display.HdcpLevel
import de.meldalio.android.display.SupportedCodecs
import de.meldalio.util.log.Logger
import java.util.UUID

class DisplayCapabilities(private val activity: Activity) {

    companion object {
        /**
         * Created once, when the companion is first used. It is null when the device lacks the DRM
         * scheme with this UUID, and every DRM-backed getter then reports an unknown value.
         */
        private val mediaDrm = try {
            MediaDrm(UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed"))
        } catch (ex: UnsupportedSchemeException) {
            null
        }

        /**
         * Changes only as a side effect of reading hdcpLevel. Because it starts at
         * HDCP_NO_DIGITAL_OUTPUT, the first read always replaces it.
         */
        var maxHdcpLevel: HdcpLevel = HdcpLevel.HDCP_NO_DIGITAL_OUTPUT
            get() = field
            private set

        /**
         * A null handler makes the listener run on the subscribing thread's Looper, so
         * subscriptions need a thread that has one. A display with no rate available yields 0.
         */
        private fun subscribeRefreshRate(capabilities: DisplayCapabilities, emitter: ObservableEmitter<Float>) {
            val displayManager = capabilities.activity.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager

            // If the display service is unavailable, nothing is emitted and the stream never
            // completes.
            displayManager?.let { dm ->
                emitter.onNext(dm.displays?.getOrNull(0)?.refreshRate ?: .0f)
                val displayListener = RefreshRateListener(emitter, dm)
                dm.registerDisplayListener(displayListener, null)
                // Disposing the subscription is the only path that unregisters the listener.
                emitter.setDisposable(Disposable.fromAction { unregisterListener(dm, displayListener) })
            }
        }

        private fun unregisterListener(displayManager: DisplayManager, displayListener: RefreshRateListener) {
            displayManager.unregisterDisplayListener(displayListener)
        }
    }

    /**
     * Additions and removals are ignored. Any change, on whichever displayId, re-reads the first
     * display's rate.
     */
    private class RefreshRateListener(private val emitter: ObservableEmitter<Float>, private val manager: DisplayManager) : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {
            /* intentionally blank */
        }

        override fun onDisplayRemoved(displayId: Int) {
            /* intentionally blank */
        }

        override fun onDisplayChanged(displayId: Int) {
            try {
                val updatedRefetchRate = manager.displays?.getOrNull(0)?.refreshRate ?: .0f
                emitter.onNext(updatedRefetchRate)
            } catch (ex: Throwable) {
                return
            }
        }
    }

    val decoderNames: List<String>
        get() {
            // Each read runs a fresh query and keeps only decoders, in the order the list returns
            // them.
            val codecInfos = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
            return codecInfos.filterNot { it.isEncoder }.map { it.name }
        }

    val supportedCodecs: SupportedCodecs
        get() {
            val codecInfos = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
            val decoder = codecInfos.filterNot { it.isEncoder }

            // Checks are ordered, and the first match wins. A device with both a "hevc" and an
            // "avc" decoder reports H265. Matching is by name substring only.
            if (decoder.any { it.name.contains("h265", ignoreCase = true) || it.name.contains("hevc", ignoreCase = true) }) {
                return SupportedCodecs.H265
            }

            // the codec list is queried again for the H264 check
            if (MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos.filterNot { it.isEncoder }
                    .any { it.name.contains("h264", ignoreCase = true) || it.name.contains("avc", ignoreCase = true) }) {
                return SupportedCodecs.H264
            }

            return SupportedCodecs.NONE
        }

    /**
     * Cold: each subscriber runs subscribeRefreshRate separately and gets its own listener.
     */
    fun observeRefreshRate(): Observable<Float> {
        return Observable.create<Float> {
            subscribeRefreshRate(this, it)
        }
    }

    @Suppress("ComplexMethod")
    val hdcpLevel: HdcpLevel
        get() {
            // From P onward, the numeric connected level is matched against HdcpLevel values, and
            // no match or any exception gives HDCP_LEVEL_UNKNOWN. Earlier versions map the
            // "hdcpLevel" property string instead.
            val mediaDrmHdcpLevel = if (mediaDrm != null) {
                if (VERSION.SDK_INT >= VERSION_CODES.P) {
                    runCatching {
                        HdcpLevel.entries.find { it.value == mediaDrm.connectedHdcpLevel } ?: HdcpLevel.HDCP_LEVEL_UNKNOWN
                    }.getOrElse { HdcpLevel.HDCP_LEVEL_UNKNOWN }
                } else {
                    when (mediaDrm.getPropertyString("hdcpLevel")) {
                        "Unprotected" -> HdcpLevel.HDCP_NONE
                        "Disconnected" -> HdcpLevel.HDCP_NO_DIGITAL_OUTPUT
                        "HDCP-1.x" -> HdcpLevel.HDCP_V1
                        "HDCP-2.0" -> HdcpLevel.HDCP_V2
                        "HDCP-2.1" -> HdcpLevel.HDCP_V2_1
                        "HDCP-2.2" -> HdcpLevel.HDCP_V2_2
                        "HDCP-2.3" -> HdcpLevel.HDCP_V2_3
                        "HDCP-2" -> HdcpLevel.HDCP_V2
                        else ->  HdcpLevel.HDCP_LEVEL_UNKNOWN
                    }
                }
            } else HdcpLevel.HDCP_LEVEL_UNKNOWN

            // Enum comparison follows HdcpLevel declaration order. A reading replaces the maximum
            // if it is later than the maximum and is not HDCP_NO_DIGITAL_OUTPUT, or if the maximum
            // is still HDCP_NO_DIGITAL_OUTPUT. For example, with the maximum at
            // HDCP_NO_DIGITAL_OUTPUT, a reading of HDCP_V1 becomes the new maximum.
            if (
                mediaDrmHdcpLevel > maxHdcpLevel && mediaDrmHdcpLevel != HdcpLevel.HDCP_NO_DIGITAL_OUTPUT ||
                maxHdcpLevel == HdcpLevel.HDCP_NO_DIGITAL_OUTPUT
            ) {
                maxHdcpLevel = mediaDrmHdcpLevel
                val tag = TAG
                val printer = Logger.printer
                if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
                    printer(tag, "updated maxHdcpLevel: $maxHdcpLevel", null, null, null)
                }
            }

            // Returns the current reading, not the stored maximum.
            return mediaDrmHdcpLevel
        }

    @get:TargetApi(VERSION_CODES.S)
    val matchContentFrameRatePreference: String?
        get() {
            // Below S this gives null. A missing display manager or an unlisted preference gives
            // "UNKNOWN".
            return if (VERSION.SDK_INT >= VERSION_CODES.S) {
                val displayManager = activity.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
                when (displayManager?.matchContentFrameRateUserPreference) {
                    DisplayManager.MATCH_CONTENT_FRAMERATE_NEVER -> "Never"
                    DisplayManager.MATCH_CONTENT_FRAMERATE_SEAMLESSS_ONLY -> "Seamless"
                    DisplayManager.MATCH_CONTENT_FRAMERATE_ALWAYS -> "Non-Seamless"
                    else -> "UNKNOWN"
                }
            } else null
        }

    val screenBounds: Rect
        get() {
            // From R onward, the current window's bounds are used. Older versions use the default
            // display's real size, with the origin at 0,0.
            return if (VERSION.SDK_INT >= VERSION_CODES.R) {
                activity.windowManager.currentWindowMetrics.bounds
            } else {
                val displayMetrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
                Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
            }
        }

    @RequiresApi(VERSION_CODES.O)
    fun getHdrTypes(): List<Int> {
        // A missing default display gives an empty list. From UPSIDE_DOWN_CAKE onward, the types
        // come from the current display mode rather than HdrCapabilities.
        val display = DisplayManagerCompat.getInstance(activity).getDisplay(Display.DEFAULT_DISPLAY)
        return if (VERSION.SDK_INT >= VERSION_CODES.UPSIDE_DOWN_CAKE)
            display?.mode?.supportedHdrTypes?.toList() ?: emptyList()
        else
            @Suppress("DEPRECATION")
            display?.hdrCapabilities?.supportedHdrTypes?.toList() ?: emptyList()
    }

    fun getHdrTypesString(): String {
        // Types map to labels joined by commas, so [HDR10, HLG] becomes "HDR10,HLG". Unlisted type
        // codes become "UNKNOWN".
        return getHdrTypes().joinToString(",") {
            when (it) {
                Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION -> "DOLBY VISION"
                Display.HdrCapabilities.HDR_TYPE_HDR10 -> "HDR10"
                Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS -> "HDR10+"
                Display.HdrCapabilities.HDR_TYPE_HLG -> "HLG"
                else -> "UNKNOWN"
            }
        }
    }

    fun getSecurityLevel(): String {
        return if (mediaDrm != null)
            mediaDrm.getPropertyString("securityLevel") ?: "Unknown"
        else
            "Unknown"
    }

    fun isHdrSupported(): Boolean? {
        // Gives null below O, and also when the default display cannot be found.
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            val display = DisplayManagerCompat.getInstance(activity).getDisplay(Display.DEFAULT_DISPLAY)
            return display?.isHdr
        } else {
            return null
        }
    }
}
