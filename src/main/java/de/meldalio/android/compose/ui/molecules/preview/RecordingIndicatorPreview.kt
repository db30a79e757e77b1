/*
 * Maps a preview recording-indicator type to the indicator to display, or null when none applies;
 * both symbol cases share the theme's recording indicator colour.
 */
package de.meldalio.android.compose.ui.molecules.preview

import androidx.compose.runtime.Composable
import app.indicator.IndicatorInfo
import tv.theme.AppTheme

@Composable
fun createRecordingIndicator(type: Previews.RecordingIndicatorType): IndicatorInfo? {
    return when (type) {
        Previews.RecordingIndicatorType.Single -> IndicatorInfo("\ud83d\udd34", AppTheme.colors.recordingIndicator)
        Previews.RecordingIndicatorType.Series -> IndicatorInfo("\u23fa", AppTheme.colors.recordingIndicator)
        // TimeIsShort gets no indicator here, just like None.
        Previews.RecordingIndicatorType.TimeIsShort -> null
        Previews.RecordingIndicatorType.None -> null
    }
}
