/*
 * Builds a demo page with one regular stage placed between a Top and a Bottom tagged button, all
 * sharing one remembered page-focus state. The Top and Bottom buttons set the focus above or below
 * the stage. The navigation host sets it to on-stage when the stage gains focus, and StagePreview
 * reads the same state. Focus starts below the stage, which matches the Bottom button being given
 * initial focus.
 */
package nordavia

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import app.navigation.layer.renderNavigationHost
import app.stage.preview.StagePreview
import app.stage.preview.StageState
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global
import de.meldalio.android.compose.ui.molecules.preview.Previews
import tv.theme.AppTheme

interface NordaViaScreens {
    companion object NordaViaComposables {
        @Composable
        fun renderNordaVia() {
            // Shared focus state: each button click and the stage-focus callback overwrite it, and
            // remember keeps it across recompositions of this composable.
            val focus = remember { mutableStateOf(Global.PageFocusState.BelowStage) }
            // The stage content is one regular stage with a single item and one button. It is held
            // in a state holder so StagePreview receives it as a mutable holder rather than a
            // fixed value.
            val stageData = remember { mutableStateOf<StageState.StageData>(
                StageState.StageData.RegularStageData(
                    stages =
                        listOf(
                            Previews.PreviewState.Stage(
                                preTitle = AnnotatedString("AKTUELL"),
                                title = "Ad Astra",
                                description = "Science-Fiction-Drama um einen Armeeingenieur, der nach seinem Vater sucht, der auf einer Mission zum Neptun verschwunden ist. Astronaut Roy McBride wird für eine ungewöhnliche Aufgabe ausgewählt: In den Fernen des Universums soll er nach seinem Vater fahnden, der vor Jahren auf eine Weltraum-Mission geschickt wurde und seither als vermisst als gilt.",
                                buttons = listOf(Previews.PreviewButton(
                                    text = "Mehr erfahren",
                                    icon = DrawableIds.moreInfoIcon
                                ))
                            )
                        )
                )) }

            DemoPageFrame(
                background = AppTheme.colors.background
            ) {
                // The Top button, the navigation host and the Bottom button sit in one container,
                // and the buttons use align against it to sit at its top centre and bottom centre.
                LayerScope.DEFAULT.Container("navStage04Demo") {
                    StyleCatalog.STYLES.TaggedButton(
                        modifier = Modifier.align(Alignment.TopCenter),
                        dataTest = "btnTop",
                        content = "Top",
                        onClick = { focus.value = Global.PageFocusState.AboveStage }
                    )

                    // previewState is EMPTY while the real items come through the state parameter.
                    // The top padding is half of 72 dp, which is 36 dp.
                    LayerScope.DEFAULT.renderNavigationHost(
                        onStageFocus = { focus.value = Global.PageFocusState.OnStage },
                        content = {
                            StagePreview.render(
                                previewState = StageState.EMPTY,
                                modifier = Modifier.padding(top = (72.dp / 2)),
                                tag = "stage",
                                state = stageData,
                                pageFocusState = focus
                            )
                        }
                    )

                    // initialFocus = true pairs with the BelowStage start value, so the initial
                    // focus state and the focused button agree.
                    StyleCatalog.STYLES.TaggedButton(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        dataTest = "btnBottom",
                        content = "Bottom",
                        initialFocus = true,
                        onClick = { focus.value = Global.PageFocusState.BelowStage }
                    )
                }
            }
        }
    }
}
