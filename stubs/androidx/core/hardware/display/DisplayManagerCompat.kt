// Stand-in for androidx.core's DisplayManagerCompat: hands on to the platform DisplayManager.
package androidx.core.hardware.display

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display

class DisplayManagerCompat private constructor(private val displayManager: DisplayManager) {
    fun getDisplay(displayId: Int): Display? = displayManager.getDisplay(displayId)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): DisplayManagerCompat =
            DisplayManagerCompat(context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
    }
}
