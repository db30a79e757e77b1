package app.qrcode

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rxjava3.subscribeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.lane.TextComposables.StringText
import app.monitoring.context.SystemMonitoringParameter
import B5.DrawSimpleSvgQrCode
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import java.net.URI
import tv.theme.AppTheme

/**
 * A QR code that opens [url] on a phone, with [label] below it and, when [showLink], the address
 * itself. The code's image is the configured QR code template resolved for the address, drawn as
 * the login code's is; [highlighted] draws the texts in the accent colour.
 */
@Composable
fun QrCodeLink(
    url: String,
    label: String,
    showLink: Boolean,
    highlighted: Boolean,
    trackingTag: String,
    monitoringParams: SystemMonitoringParameter,
) {
    val qrCodeUri = remember(url) {
        ApplicationClientVod.createLoginUri(url, monitoringParams).onErrorComplete()
    }.subscribeAsState<URI?, URI>(null)
    val color = if (highlighted) AppTheme.colors.magenta else AppTheme.colors.safeWhite
    Column(Modifier.testTag(trackingTag)) {
        DrawSimpleSvgQrCode(Modifier.size(300.dp / 2), qrCodeUri)
        StringText(label, color = color)
        if (showLink) {
            StringText(url, color = color)
        }
    }
}
