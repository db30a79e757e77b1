/*
 * Holds three composable lambdas for audio objects. Each ignores its String argument and calls
 * that object's content() with a DemoPageFrameScope receiver.
 */
package menu

import androidx.compose.runtime.Composable
import app.settings.audio.AudioComponent
import app.settings.audio.AudioQualityComponent
import app.settings.audio.AudiodescriptionComponent
import pageframe.DemoPageFrameScope

internal object SingletonsE {
    /**
     * Each lambda is created once, when SingletonsE is first accessed, and is reused after that.
     */
    internal val `lambda-1`: @Composable DemoPageFrameScope.(String) -> Unit =
        { AudioQualityComponent.content() }

    internal val `lambda-2`: @Composable DemoPageFrameScope.(String) -> Unit =
        { AudioComponent.content() }
    internal val `lambda-3`: @Composable DemoPageFrameScope.(String) -> Unit =
        { AudiodescriptionComponent.content() }

}
