/*
 * Supplies a title composable that shows the recording settings content inside a
 * DemoPageFrameScope.
 */
package app.tv.composables

import androidx.compose.runtime.Composable
import pageframe.DemoPageFrameScope
import app.settings.components.RecordingSettings
import app.settings.components.invoke

object TitleComposables {

    val titleLambda: @Composable (DemoPageFrameScope.(String) -> Unit) = {
        RecordingSettings.Content()
    }
}
