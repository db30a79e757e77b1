/*
 * Holds four composable lambdas, each calling content() on one settings object while ignoring its
 * String argument. The name content is imported explicitly from app.settings.components, the
 * package of those objects.
 */
package menu

import androidx.compose.runtime.Composable
import pageframe.DemoPageFrameScope
import app.settings.components.CloudStorageScreen
import app.settings.components.content
import app.settings.components.PromoChannelsSettings
import app.settings.components.RecordingSettings
import app.settings.components.RecordingsSenderQualitySettings

internal object SingletonsC {
    /**
     * The receiver and the String parameter are unused in the body. They are there so that each
     * lambda matches the shared type.
     */
    internal val `lambda-1`: @Composable DemoPageFrameScope.(String) -> Unit =
        { CloudStorageScreen.content() }

    internal val `lambda-2`: @Composable DemoPageFrameScope.(String) -> Unit =
        { RecordingSettings.content() }

    internal val `lambda-3`: @Composable DemoPageFrameScope.(String) -> Unit =
        { RecordingsSenderQualitySettings.content() }

    internal val `lambda-4`: @Composable DemoPageFrameScope.(String) -> Unit =
        { PromoChannelsSettings.content() }
}
