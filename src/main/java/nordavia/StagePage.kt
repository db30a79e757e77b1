/*
 * Builds a demo screen with a "Top" button, a navigation host that renders a stage, and a "Bottom"
 * button. All three write into one shared focus state saying whether focus sits above, on or below
 * the stage. The stage renderer is handed that same state and the stage data, so it can follow
 * where focus is.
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
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.molecules.preview.Previews
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.navigation.layer.LayerScope
import layer.renderNavigationHost
import app.stage.preview.StageState
import stage.render
import tv.theme.AppTheme

interface StagePage {

    companion object StagePageContent {

        @Composable
        fun Compose() {

            // Starts at BelowStage because the bottom button takes focus by default, so the state
            // is correct before any focus event fires; remember keeps the value across
            // recompositions.
            val pageFocusState: MutableState<PageFocusState> = remember { mutableStateOf(PageFocusState.BelowStage) }
            // Typed as the general StageData so another stage variant can be assigned later; it
            // starts as no-action data titled "EPG".
            val stageState = remember {
                mutableStateOf<StageState.StageData>(
                    StageState.StageData.NoActionStageData(
                        previewData = Previews.Stage.StageNoAction(
                            title = "EPG"
                        )
                    )
                )
            }

            // Draws the demo frame in the current theme's background colour.
            DemoPortalContainer(bg = AppTheme.current.background) {

                // The tag names this container for navigation and tagging; the buttons and host
                // are placed inside it.
                LayerScope.Container(
                    taggingName = "navStage02Demo",
                ) {

                    // Runs the TaggedButton calls with StyleCatalog as receiver.
                    with(StyleCatalog) {

                        // Pinned to the top centre with 24.dp/2 = 12 dp padding on every side;
                        // gaining focus marks the region as AboveStage.
                        TaggedButton(
                            modifier = Modifier.align(Alignment.TopCenter)
                                .padding(all = 24.dp/2),
                            name = "Top",
                            tag = "btnTop",
                            onFocusGained = {
                                pageFocusState.value = PageFocusState.AboveStage
                            },
                        )

                        // Focus entering the host marks the region as OnStage, between the two
                        // buttons.
                        LayerScope.renderNavigationHost(
                            onFocusGained = {
                                pageFocusState.value = PageFocusState.OnStage
                            }
                        ) {
                            // Gets the same state objects the callbacks write, so focus changes
                            // reach the stage; top padding is 72.dp/2 = 36 dp.
                            StageState.render(
                                modifier = Modifier.padding(top = 72.dp/2),
                                focusComponentModifier = "stage",
                                stage = stageState,
                                pageFocusState = pageFocusState,
                            )
                        }

                        // focusDefaultState makes this the first focused control, which matches
                        // the initial BelowStage value.
                        TaggedButton(
                            modifier = Modifier.align(Alignment.BottomCenter)
                                .padding(all = 24.dp/2),
                            name = "Bottom",
                            tag = "btnBottom",
                            focusDefaultState = true,
                            onFocusGained = {
                                pageFocusState.value = PageFocusState.BelowStage
                            },
                        )

                    }

                }

            }

        }
    }
}
