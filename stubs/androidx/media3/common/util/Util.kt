// Stand-in for androidx.media3.common.util.Util / Clock (media3, Google's repository only): the members the app calls.
package androidx.media3.common.util

import android.content.Context
import android.graphics.Point
import android.os.SystemClock
import android.view.WindowManager

object Util {
    /** The size of the default display's current mode, in pixels. */
    @JvmStatic
    fun getCurrentDisplayModeSize(context: Context): Point {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val mode = display.mode
        return Point(mode.physicalWidth, mode.physicalHeight)
    }

    @JvmStatic
    fun getUtf8Bytes(value: String): ByteArray = value.toByteArray(Charsets.UTF_8)

    @JvmStatic
    fun fromUtf8Bytes(bytes: ByteArray): String = String(bytes, Charsets.UTF_8)
}

/** The time source of the player's components. */
interface Clock {
    fun elapsedRealtime(): Long
    fun currentTimeMillis(): Long

    companion object {
        @JvmField
        val DEFAULT: Clock = object : Clock {
            override fun elapsedRealtime() = SystemClock.elapsedRealtime()
            override fun currentTimeMillis() = System.currentTimeMillis()
        }
    }
}
