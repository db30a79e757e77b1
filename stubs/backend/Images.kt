package backend

/*
 * Stand-in for the operator's image servers: every image an answer names is one plain placeholder,
 * a solid shape drawn here (a disc for logos, a rectangle for the rest) in a colour taken from its
 * name, at the width and height the request asks for.
 */

import java.awt.Color
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** The address of the placeholder image [name] (e.g. "channel-1" or "movie-3-poster"). */
fun imageUrl(name: String) = "${Backend.base}/images/$name.png"

fun Routes.images() {
    get("/images/{name}") { call ->
        val name = call.param("name")!!.substringBefore('.')
        val width = (call.param("width") ?: call.param("w"))?.toIntOrNull()?.coerceIn(1, 1920) ?: 320
        val height = (call.param("height") ?: call.param("h"))?.toIntOrNull()?.coerceIn(1, 1080) ?: 180
        Reply(200, "image/png", placeholder(name, width, height))
    }
}

private fun placeholder(name: String, width: Int, height: Int): ByteArray {
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
    val hue = (name.hashCode() and 0xffff) / 65535f
    image.createGraphics().apply {
        setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        color = Color.getHSBColor(hue, 0.55f, 0.75f)
        if (name.startsWith("channel")) {
            val size = minOf(width, height)
            fillOval((width - size) / 2, (height - size) / 2, size, size)
        } else {
            fillRect(0, 0, width, height)
        }
        dispose()
    }
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}
