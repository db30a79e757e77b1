// Stand-in for Android Compose's Bitmap.asImageBitmap() (Android-only): copies the Android bitmap's pixels into a Skia bitmap.
package androidx.compose.ui.graphics

import android.graphics.Bitmap

fun Bitmap.asImageBitmap(): ImageBitmap {
    val pixels = IntArray(width * height)
    getPixels(pixels, 0, width, 0, 0, width, height)
    // Skia's N32 layout is BGRA in memory, Android's pixels are ARGB ints
    val bytes = ByteArray(pixels.size * 4)
    pixels.forEachIndexed { i, p ->
        bytes[i * 4] = (p and 0xff).toByte()
        bytes[i * 4 + 1] = (p shr 8 and 0xff).toByte()
        bytes[i * 4 + 2] = (p shr 16 and 0xff).toByte()
        bytes[i * 4 + 3] = (p ushr 24).toByte()
    }
    val skiaBitmap = org.jetbrains.skia.Bitmap()
    skiaBitmap.allocN32Pixels(width, height)
    skiaBitmap.installPixels(bytes)
    return skiaBitmap.asComposeImageBitmap()
}
