/*
 * Turns a system-monitoring snapshot into multi-line annotated text. It has seven sections (VIDEO,
 * AUDIO, NETWORK, TV, APP, DATA, PLAYER), each with a bold label followed by normal-weight values.
 */
package player

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.media3.common.C
import app.datetime.formatInstant
import de.meldalio.systemmonitoring.SystemMonitoring
import java.time.Instant
import kotlin.math.ceil

internal fun SystemMonitoring.StreamingInformationEvent.buildStreamInfoText(): AnnotatedString {
    val labelStyle = SpanStyle(fontWeight = FontWeight.Bold)
    val valueStyle = SpanStyle(fontWeight = FontWeight.Normal)
    // Thirteen spaces indent each section's continuation lines.
    val prefix = " ".repeat(13)

    return AnnotatedString.Builder().apply {
        // Styles are pushed but never popped. Each value push stacks normal weight over the bold
        // label, and the next label push stacks bold again, so the innermost push decides the
        // weight. toAnnotatedString closes all styles still open.
        pushStyle(labelStyle)
        append("VIDEO: ")
        pushStyle(valueStyle)
        append("${videoWidth}x${videoHeight}@$videoFrameRate${if (videoResolutionCapped == true) "c" else ""} / $videoQuality / $videoProfile / $videoCodec\n")
        append("${prefix}${videoDecoderCounters?.detailedSummary ?: "N/A"}\n")

        pushStyle(labelStyle)
        append("AUDIO: ")
        pushStyle(valueStyle)
        append("$audioLanguage / $audioFormat / $audioMimeType / $audioNumberOfChannels channels\n")
        append("${prefix}${audioDecoderCounters?.briefSummary ?: "N/A"}\n")

        pushStyle(labelStyle)
        append("NETWORK: ")
        pushStyle(valueStyle)
        // Byte counters become kilobytes by integer division by 1000, and a missing counter counts
        // as 0, e.g. 2_345_678 bytes shows as 2345.
        val dataSentKb = (networkTxBytesSinceReboot ?: 0) / 1000
        val dataReceivedKb = (networkRxBytesSinceReboot ?: 0) / 1000
        val networkStatus = when {
            // Ethernet is checked before Wi-Fi, so it is shown when both flags are true. The
            // downstream kbps value is shown in Mbps rounded up, e.g. 1500 gives 2.
            networkEthernetConnection == true -> "LAN: ${networkLinkDownstreamBandwidthKbps?.let { ceil(it / 1000.0f).toInt() }}"
            networkWiFiConnection == true -> "WLAN: $networkWifiStandard, RSSI $networkSignalStrength dBm, Band $networkWifiBand MHz, Channel $networkWifiChannelNumber"
            else -> "OFFLINE"
        }
        val rtt = if (networkAverageRTTtoDefaultGateway != null) " RTT: $networkAverageRTTtoDefaultGateway" else ""
        append("$dataSentKb/$dataReceivedKb KB | $networkStatus$rtt\n")

        pushStyle(labelStyle)
        append("TV: ")
        pushStyle(valueStyle)
        append("HDCP: $tvHdcpLevel HDR Support: ${tvSupportedHdrTypes?.ifEmpty { "None" } ?: tvSupportedHdrTypes}\n")

        pushStyle(labelStyle)
        append("APP: ")
        pushStyle(valueStyle)
        val adaptiveFramerate = appAdaptiveFrameRateMode?.let {
            "Adaptive Framerate Mode: $it"
        } ?: ""
        append("${appWidth}x${appHeight}@${appFrameRate} $adaptiveFramerate\n")

        pushStyle(labelStyle)
        append("DATA: ")
        pushStyle(valueStyle)
        append("$restClientOperations I/O transfers\n")

        pushStyle(labelStyle)
        append("PLAYER: ")
        val player = playerVersion
        // Dates at or before the epoch count as absent and add no text.
        val createdAtText = drmLicenseEndDate?.takeIf { it > Instant.EPOCH }
            ?.let { " | ${it.formatInstant()}" } ?: ""
        val updatedAtText = drmKeyEndDate?.takeIf { it > Instant.EPOCH }
            ?.let { " | ${it.formatInstant()}" } ?: ""
        val timesInfo = "$createdAtText$updatedAtText"

        pushStyle(valueStyle)
        // A value of C.TIME_UNSET is shown as "-"
        val liveOffset = if (playerLiveOffset != C.TIME_UNSET) playerLiveOffset else "-"
        append("$player\n${prefix}buffer: $playerCurrentBuffer ms | liveOffset: $liveOffset ms$timesInfo\n${prefix}dropped: $playerDroppedFrames | rebuffers: $playerRebuffers\n${prefix}estimated bandwidth: $playerEstimatedBandwidth Mbps\n")
    }.toAnnotatedString()
}
