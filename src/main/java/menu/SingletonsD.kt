/*
 * Holds four composable lambdas that each render one object's content. Here DemoPageFrameScope is
 * an import alias of Compose's BoxScope, so the receiver is BoxScope and not
 * pageframe.DemoPageFrameScope.
 */
package menu

import androidx.compose.runtime.Composable
import backlight.BacklightComponent
import backlight.ColorKeysHolder
import backlight.DeviceControlEntry
import backlight.StarKeysComponent
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope

internal object SingletonsD {
    internal val `lambda-1`: @Composable DemoPageFrameScope.(String) -> Unit =
        { DeviceControlEntry.content() }

    internal val `lambda-2`: @Composable DemoPageFrameScope.(String) -> Unit =
        { BacklightComponent.content() }

    /**
     * Unlike its neighbours, this lambda calls Content with a capital C.
     */
    internal val `lambda-3`: @Composable DemoPageFrameScope.(String) -> Unit =
        { StarKeysComponent.Content() }

    internal val `lambda-4`: @Composable DemoPageFrameScope.(String) -> Unit =
        { ColorKeysHolder.content() }
}
