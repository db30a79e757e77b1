// Stand-in for androidx.core.graphics.drawable.toBitmap (androidx.core): draws the drawable into a new bitmap.
package androidx.core.graphics.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight,
    config: Bitmap.Config? = null,
): Bitmap {
    if (this is BitmapDrawable && bitmap != null && width == bitmap.width && height == bitmap.height && config == null) {
        return bitmap
    }
    val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), config ?: Bitmap.Config.ARGB_8888)
    val oldBounds = copyBounds()
    setBounds(0, 0, bitmap.width, bitmap.height)
    draw(Canvas(bitmap))
    bounds = oldBounds
    return bitmap
}
