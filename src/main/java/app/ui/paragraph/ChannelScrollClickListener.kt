package app.ui.paragraph

import Me.M_2
import Me.i_2
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import v.C_2
import v.g0_2
import androidx.compose.foundation.ScrollState as L_2
import x.z_2

/**
 * One channel key press moves five steps. With a step of 100 that is -500 for channel up and +500
 * for channel down.
 */
internal class ChannelScrollClickListener(
    private val scope: M_2,
    private val scrollState: L_2,
    private val scrollStep: Float,
    private val scrollDuration: Int,
) : (F5.b_2) -> Unit {
    override fun invoke(key: F5.b_2) {
        // Channel up pages backwards, channel down pages forwards
        val scrollBy: suspend M_2.() -> Unit = {
            val delta = scrollStep * (if (key.b() == KeyCodeConfig.CHANNEL_UP_KEY) -5 else 5)
            val animation = g0_2<Float>(scrollDuration, 0, C_2.e(), 2, null)
            z_2.a(scrollState, delta, animation)
        }
        i_2.d(scope, null, null, scrollBy, 3, null)
    }
}
