/*
 * Downloads an SVG QR code from a URL, turns its root size and rect elements into QrCodeSvgData,
 * and draws those rectangles scaled to the composable's size. DrawSimpleSvgQrCode keeps the parsed
 * result in remembered state, fetches again in a LaunchedEffect whenever the URL changes, and
 * passes the state to DrawQrCode, which draws nothing while it is null. parseQrCodeSvg returns
 * null for a non-OK status, absent bytes or a root width or height that is not an integer.
 */
package B5

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color

import app.login.QrCodeSvgData
import app.login.SVGRect

import dnscache.RestResponse

import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient

import util.toList

import java.io.ByteArrayInputStream
import java.net.URI

import javax.xml.parsers.DocumentBuilderFactory

@Composable
fun DrawSimpleSvgQrCode(modifier: Modifier, url: State<URI?>) {
    val qrCodeImage = remember { mutableStateOf<QrCodeSvgData?>(null) }

    // Keyed on the URI, so a new value cancels any running fetch and starts another; a null URI
    // leaves the last image shown.
    LaunchedEffect(url.value) {
        url.value?.let { url -> qrCodeImage.value =  parseQrCodeSvg(RestClient.execute(url)) }
    }
    DrawQrCode(modifier, qrCodeImage)
}

@Composable
fun DrawQrCode(modifier: Modifier = Modifier, qrCodeImage: State<QrCodeSvgData?>) {
    qrCodeImage.value?.let { qrCodeSvgData ->
        Spacer(modifier.drawWithCache {
            onDrawWithContent {
                // Each axis is scaled on its own, so a 29-unit-wide SVG in a 290 px box gives
                // scaleX 10 and a rect at x=3 lands at 30 px.
                val scaleX = size.width / qrCodeSvgData.width
                val scaleY = size.height / qrCodeSvgData.height

                // The content is drawn first so the rects paint over it.
                drawContent()

                qrCodeSvgData.dots.forEach { svgRect ->
                    drawRect(svgRect.color, Offset(svgRect.posX * scaleX, svgRect.posY * scaleY), Size( svgRect.width * scaleX, svgRect.height * scaleY))
                }
            }
        })
    }
}

fun parseQrCodeSvg(response: RestResponse): QrCodeSvgData? {
    if (response.statusCode != HttpStatusCodes.OK) {
        return null
    }

    var qrCodeSvgData: QrCodeSvgData? = null
    response.imageBytes?.let { bytes ->
        val builder = DocumentBuilderFactory.newInstance().apply {
            // Keep the downloaded SVG from pulling in external entities
            runCatching { setFeature("http://xml.org/sax/features/external-general-entities", false) }
            runCatching { setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
        }.newDocumentBuilder()
        // Malformed XML makes parse throw out of this function instead of returning null.
        val xml = ByteArrayInputStream(bytes).use { stream -> builder.parse(stream) }

        // A value such as "100px" fails toIntOrNull, which yields null and no image.
        val svgWidth = xml.documentElement.getAttribute("width").toIntOrNull()
        val svgHeight = xml.documentElement.getAttribute("height").toIntOrNull()
        val nodes = xml.getElementsByTagName("rect").toList()

        if (svgWidth != null && svgHeight != null) {
            // A rect attribute that is absent or not an integer becomes 0. The fill loses its
            // first character and is read as hex, then 0xff000000 adds full alpha, so "#112233"
            // becomes opaque 0xff112233 and an absent fill becomes opaque black.
            qrCodeSvgData = QrCodeSvgData(
                svgWidth, svgHeight, nodes.map { node ->
                    SVGRect(
                        node.attributes.getNamedItem("x")?.nodeValue?.toIntOrNull() ?: 0,
                        node.attributes.getNamedItem("y")?.nodeValue?.toIntOrNull() ?: 0,
                        node.attributes.getNamedItem("width")?.nodeValue?.toIntOrNull() ?: 0,
                        node.attributes.getNamedItem("height")?.nodeValue?.toIntOrNull() ?: 0,
                        Color(
                            (node.attributes.getNamedItem("fill")?.nodeValue?.drop(1)
                                ?.toLongOrNull(16) ?: 0) + 0x00000000ff000000
                        )
                    )
                }
            )
        }
    }

    return qrCodeSvgData
}
