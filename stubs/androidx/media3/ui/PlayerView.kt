// Stand-in for androidx.media3.ui.PlayerView / SubtitleView / CaptionStyleCompat (media3, Google's repository only):
// the view that shows a player. The player renders no video, so the view keeps its player and settings and draws
// nothing; its surface view is a plain SurfaceView.
package androidx.media3.ui

import android.content.Context
import android.graphics.Typeface
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.media3.common.Player

class CaptionStyleCompat(
    @JvmField val foregroundColor: Int,
    @JvmField val backgroundColor: Int,
    @JvmField val windowColor: Int,
    @JvmField val edgeType: Int,
    @JvmField val edgeColor: Int,
    @JvmField val typeface: Typeface?,
)

class SubtitleView(context: Context) : View(context) {
    var applyEmbeddedStyles = true
        private set
    var applyEmbeddedFontSizes = true
        private set
    var textSizeUnit = 0
        private set
    var textSize = 0f
        private set
    var style: CaptionStyleCompat? = null
        private set

    fun setApplyEmbeddedStyles(apply: Boolean) { applyEmbeddedStyles = apply }
    fun setApplyEmbeddedFontSizes(apply: Boolean) { applyEmbeddedFontSizes = apply }
    fun setFixedTextSize(unit: Int, size: Float) { textSizeUnit = unit; textSize = size }
    fun setStyle(style: CaptionStyleCompat) { this.style = style }
}

class PlayerView(context: Context) : FrameLayout(context) {
    var player: Player? = null
    var useController: Boolean = true
    var controllerAutoShow: Boolean = true
    var keepContentOnPlayerReset: Boolean = false
        private set
    val subtitleView: SubtitleView? = SubtitleView(context).also { addView(it) }
    val videoSurfaceView: View? = SurfaceView(context).also { addView(it, 0) }

    fun setKeepContentOnPlayerReset(keep: Boolean) { keepContentOnPlayerReset = keep }
}
