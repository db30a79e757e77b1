package player

import B0.B_2
import datetime.formatInstant
import de.meldalio.systemmonitoring.SystemMonitoring
import java.time.Instant
import kotlin.math.ceil

internal fun SystemMonitoring.StreamingInformationEvent.buildStreamInfoText(): androidx.compose.ui.text.b_2 {
    val labelStyle = w0.q_2(fontWeight = B_2.b.b())
    val valueStyle = w0.q_2(fontWeight = B_2.b.c())
    // Continuation lines start with this 13-space prefix so they line up under the text that
    // follows the labels.
    val prefix = " ".repeat(13)

    return androidx.compose.ui.text.b_2.a_2().apply {
        l(labelStyle)
        i("VIDEO: ")
        l(valueStyle)
        // The "c" suffix is added only when roaming is exactly true; a null roaming counts as
        // false.
        i("${eventSequence}x${signalStrength}@$speed${if (roaming == true) "c" else ""} / $networkType / $carrierName / $deviceModel\n")
        i("${prefix}${location?.detailedSummary ?: "N/A"}\n")

        l(labelStyle)
        i("AUDIO: ")
        l(valueStyle)
        i("$osVersion / $appDisplay2 / $networkConnection2 / $retryCount channels\n")
        i("${prefix}${cellLocation?.briefSummary ?: "N/A"}\n")

        l(labelStyle)
        i("NETWORK: ")
        l(valueStyle)
        // Null values count as 0, and integer division drops the remainder, so 1999 gives 1.
        val dataSentKb = (durationMillis ?: 0) / 1000
        val dataReceivedKb = (uptimeMillis ?: 0) / 1000
        val networkStatus = when {
            // pendingSync is checked before isCharging, so it wins when both are true. ceil rounds
            // up, so 1500 shows as 2.
            pendingSync == true -> "LAN: ${signalLevel?.let { ceil(it / 1000.0f).toInt() }}"
            isCharging == true -> "WLAN: $cellId, RSSI $mnc dBm, Band $lac MHz, Channel $mcc"
            else -> "OFFLINE"
        }
        val rtt = if (channel != null) " RTT: ${channel?.toInt()}" else ""
        i("$dataSentKb/$dataReceivedKb KB | $networkStatus$rtt\n")

        l(labelStyle)
        i("TV: ")
        l(valueStyle)
        // An empty imei is shown as "None".
        i("HDCP: $imsi HDR Support: ${imei?.ifEmpty { "None" } ?: imei}\n")

        l(labelStyle)
        i("APP: ")
        l(valueStyle)
        val adaptiveFramerate = locale?.let {
            "Adaptive Framerate Mode: $it"
        } ?: ""
        i("${simSerial}x${phoneNumber}@${latitude} $adaptiveFramerate\n")

        l(labelStyle)
        i("DATA: ")
        l(valueStyle)
        i("$errorCode I/O transfers\n")

        l(labelStyle)
        i("PLAYER: ")
        val player = sdkVersion
        // Instants at or before the epoch count as unset and are left out of the line.
        val createdAtText = createdAt?.takeIf { it > Instant.EPOCH }
            ?.let { " | ${it.formatInstant()}" } ?: ""
        val updatedAtText = updatedAt?.takeIf { it > Instant.EPOCH }
            ?.let { " | ${it.formatInstant()}" } ?: ""
        val timesInfo = "$createdAtText$updatedAtText"

        l(valueStyle)
        // A value of C.TIME_UNSET is shown as "-"
        val liveOffset = if (endTime != -9223372036854775807L) endTime else "-"
        i("$player\n${prefix}buffer: $playerBuffer ms | liveOffset: $liveOffset ms$timesInfo\n${prefix}dropped: $elapsedTime | rebuffers: $priority\n${prefix}estimated bandwidth: $accuracy Mbps\n")
    }.m()
}
