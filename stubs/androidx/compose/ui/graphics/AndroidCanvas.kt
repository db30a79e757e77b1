// Stand-in for Android Compose's Canvas(android.graphics.Canvas) (Android-only): the Compose drawing goes to a Skia bitmap of the Android canvas's size, copied onto the Android canvas at each restore().
package androidx.compose.ui.graphics

fun Canvas(c: android.graphics.Canvas): Canvas {
    val image = ImageBitmap(c.width.coerceAtLeast(1), c.height.coerceAtLeast(1))
    val skia = Canvas(image)
    return object : Canvas by skia {
        override fun restore() {
            skia.restore()
            val pixels = IntArray(image.width * image.height)
            image.readPixels(pixels)
            c.drawBitmap(android.graphics.Bitmap.createBitmap(pixels, image.width, image.height, android.graphics.Bitmap.Config.ARGB_8888), 0f, 0f, null)
        }
    }
}
