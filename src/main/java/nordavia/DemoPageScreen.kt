/*
 * Builds a demo page that shows a stage preview between a "Top" and a "Bottom" button, with all
 * three sharing one remembered focus state. The top button sets AboveStage, the bottom button sets
 * BelowStage, and a click on the navigation host around the stage sets OnStage. StageState.Render
 * gets the same state holder that the buttons write, so each click changes the focus the stage
 * sees.
 */
package nordavia

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.demo4.StringKeys
import app.lane.resourceUrl
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import app.navigation.layer.renderNavigationHost
import app.stage.preview.Render
import app.stage.preview.StageState
import app.ui.button.ButtonComponents
import app.ui.button.taggedButton
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.molecules.preview.Previews
import tv.theme.AppTheme

interface DemoPageScreen {
    companion object {

        /**
         * Composes the page. Both states are built inside remember, so recomposition keeps the
         * current focus and stage data instead of resetting them.
         */
        @Composable
        fun Content() {

            // Focus starts as BelowStage, the same value the bottom button sets.
            val focusState: MutableState<PageFocusState> =
                remember { mutableStateOf(PageFocusState.BelowStage) }

            // Fixed sample data for the live stage preview: a logo resolved from a string key, a
            // now-playing title, and a button whose progress is 0.75f. Nothing on this page
            // changes it after the first composition.
            val stageData: MutableState<StageState.StageData> = remember {
                mutableStateOf(
                    StageState.StageData.LtvStageData(
                        previewState = Previews.PreviewState.StageLTV(
                            logoModel = resourceUrl(StringKeys.stageLogo),
                            nowPlaying = "Genial daneben - das Quiz - Marta",
                            button = Previews.PreviewButton(
                                text = "Zum Live TV",
                                iconKey = DrawableIds.liveTvIcon,
                                progress = 0.75f
                            )
                        ),
                    )
                )
            }
            // The frame is filled with the theme's background colour.
            DemoPageFrame(AppTheme.colorScheme.background) {

                // The buttons use align(TopEnd) and align(BottomEnd) with padding 24.dp / 2, which
                // is 12dp, so they sit in opposite corners of this container.
                LayerScope.Container(
                    navIdentifier = "navStage01Demo",
                    content = {

                        ButtonComponents.taggedButton(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(24.dp / 2),
                            tag = "btnTop",
                            label = "Top",
                            onClick = {
                                focusState.value = PageFocusState.AboveStage
                            }
                        )
                        LayerScope.renderNavigationHost(
                            onClick = {
                                focusState.value = PageFocusState.OnStage
                            }) {
                            // The top padding 72.dp / 2 works out to 36dp above the stage.
                            StageState.Render(
                                modifier = Modifier.padding(top = 72.dp / 2),
                                navIdentifier = "stage",
                                stageData = stageData,
                                focusState = focusState,
                            )
                        }
                        ButtonComponents.taggedButton(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(24.dp / 2),
                            tag = "btnBottom",
                            label = "Bottom",
                            disabled = false,
                            onClick = {
                                focusState.value = PageFocusState.BelowStage
                            }
                        )
                    }
                )

            }
        }

    }
}
