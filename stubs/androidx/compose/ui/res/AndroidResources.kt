// Stand-in for Android Compose's resource functions: they read the Android resources of LocalContext.
package androidx.compose.ui.res

import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.platform.LocalContext

@Composable
@ReadOnlyComposable
fun stringResource(id: Int): String = LocalContext.current.resources.getString(id)

@Composable
@ReadOnlyComposable
fun stringResource(id: Int, vararg formatArgs: Any): String = LocalContext.current.resources.getString(id, *formatArgs)

@Composable
@ReadOnlyComposable
fun stringArrayResource(id: Int): Array<String> = LocalContext.current.resources.getStringArray(id)

/**
 * Decodes a bitmap drawable (png, jpg, webp) with Skia; a drawable that is no bitmap (colour, xml)
 * shows as its colour, or as a plain grey placeholder.
 */
@Composable
fun painterResource(id: Int): Painter {
    val resources = LocalContext.current.resources
    return remember(id) {
        val value = TypedValue()
        resources.getValue(id, value, true)
        val path = value.string?.toString().orEmpty()
        when {
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT ->
                ColorPainter(Color(value.data))
            path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".webp") -> {
                val bytes = resources.openRawResource(id).use { it.readBytes() }
                BitmapPainter(org.jetbrains.skia.Image.makeFromEncoded(bytes).toComposeImageBitmap())
            }
            else -> ColorPainter(Color.Gray)
        }
    }
}
