package menu

import androidx.compose.runtime.Composable
import backlight.BacklightComponent
import backlight.ColorKeysHolder
import backlight.DeviceControlEntry
import backlight.StarKeysComponent
import pageframe.DemoPageFrameScope

/**
 * Each val holds one lambda, built when the object is first touched, so repeated reads return the
 * same instance. Its String is ignored.
 */
internal object SingletonsD {
    internal val `lambda-1`: @Composable DemoPageFrameScope.(String) -> Unit =
        { DeviceControlEntry.content() }

    internal val `lambda-2`: @Composable DemoPageFrameScope.(String) -> Unit =
        { BacklightComponent.content() }

    internal val `lambda-3`: @Composable DemoPageFrameScope.(String) -> Unit =
        { StarKeysComponent.content() }

    internal val `lambda-4`: @Composable DemoPageFrameScope.(String) -> Unit =
        { ColorKeysHolder.content() }
}
