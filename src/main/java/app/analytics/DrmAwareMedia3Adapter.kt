package app.analytics

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.npaw.media3.exoplayer.Media3ExoPlayerAdapter
import display.capabilities.DisplayCapabilities

class DrmAwareMedia3Adapter(
    context: Context,
    player: ExoPlayer,
    private val displayCapabilities: DisplayCapabilities
) : Media3ExoPlayerAdapter(
    context,
    player
) {

    /**
     * A dropped output-protection error reaches neither fireError nor super, so nothing at all is
     * reported for it.
     */
    override fun fireFatalError(code: String?, msg: String?, errorMetadata: String?, exception: Exception?) {
        // Output protection errors are dropped while the display's HDCP level differs from the current one
        if ((msg == "ERROR_INSUFFICIENT_OUTPUT_PROTECTION (4)") && (displayCapabilities.hdcpLevel != DisplayCapabilities.maxHdcpLevel)) {
            return
        }
        // The match is exact string equality on msg, so a null or differently worded message goes
        // to super. The listed codes go through fireError without the exception.
        if (msg in FATAL_ERROR_CODES) {
            fireError(code, msg, errorMetadata)
        } else {
            super.fireFatalError(code, msg, errorMetadata, exception)
        }
    }

    companion object {

        // Network errors in this list are reported as non-fatal errors
        private val FATAL_ERROR_CODES = listOf(
            "ERROR_CODE_IO_UNSPECIFIED (2000)",
            "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED (2001)",
            "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT (2002)"
        )

    }

}
