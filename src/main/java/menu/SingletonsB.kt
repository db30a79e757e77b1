/*
 * Holds four composable lambdas that share one type. Each runs with a DemoPageFrameScope receiver,
 * ignores its String argument and renders the content() of one screen object.
 */
package menu

import androidx.compose.runtime.Composable
import app.taltafen.ContinueWatchingComponent
import app.taltafen.FirstTimeUsageScreen
import app.taltafen.NextEpisodeScreen
import app.taltafen.StreamingServicesScreen
import pageframe.DemoPageFrameScope

internal object SingletonsB {
    /**
     * Each lambda is stored once in the object, so every access returns the same instance rather
     * than creating a new one.
     */
    internal val `lambda-1`:
            @Composable DemoPageFrameScope.(String) -> Unit =
        { StreamingServicesScreen.content() }
    internal val `lambda-2`:
            @Composable DemoPageFrameScope.(String) -> Unit =
        { FirstTimeUsageScreen.content() }
    internal val `lambda-3`:
            @Composable DemoPageFrameScope.(String) -> Unit =
        { ContinueWatchingComponent.content() }
    internal val `lambda-4`:
            @Composable DemoPageFrameScope.(String) -> Unit =
        { NextEpisodeScreen.content() }
}
