/*
 * Builds the full-screen player screen as a stack. The video comes first, then a stream-info box
 * that is shown only while loading, then the TelviTro overlay. All three read their state from the
 * same PlayerControlStore.
 */
package player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.util.UnstableApi
import app.lane.AnnotatedText
import app.lane.TextComposables.LocalTextStyle
import de.meldalio.android.testing.TestTags
import signing.TelviTro
import tv.theme.AppTheme

/**
 * Takes the store rather than the interface, because the label is passed to TelviTro.
 */
@UnstableApi
@Composable
fun mainPlayerScreen(controlData: PlayerControlStore) {
    // Box children draw in order, so the title and TelviTro sit over the video.
    Box(modifier = Modifier.fillMaxSize()) {
        // Carries the player test tag so tests can find the video view.
        playerComponent(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            controlData = controlData,
            tags = TestTags.PLAYER_EXOPLAYER_COMPONENT
        )

        // Adds nothing to the layout unless loading is true.
        playerTitle(controlData)

        // The label and controlsShown are passed as states, so TelviTro sees changes without this
        // screen recomposing.
        TelviTro(
            modifier = Modifier.fillMaxSize(),
            wsiState = controlData.label,
            isVisible = controlData.controlsShown
        )
    }
}

@Composable
private fun playerTitle(controlData: PlayerControlData) {
    // Reading loading and monitoringState here recomposes only this title when either changes.
    if (controlData.loading.value) {
        AnnotatedText(
            text = controlData.monitoringState.value.buildStreamInfoText(),
            modifier = Modifier
                .wrapContentSize()
                .padding(start = 36.dp, top = 36.dp)
                .background(Color.Black.copy(alpha = 0.4f))
                .padding(10.dp),
            style = LocalTextStyle.current.merge(
                AppTheme.typography.body.copy(fontSize = 12.sp)
            ),
            color = AppTheme.colors.text,
            fontSize = 18.sp
        )


    }
}
