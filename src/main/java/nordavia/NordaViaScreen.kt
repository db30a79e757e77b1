/*
 * Shows a demo page with a stage of six preview entries between a Top and a Bottom button, all
 * sharing one focus state that drives the page background. Render builds the entry list once, then
 * composes the frame, the background, and a navigation container holding the Top button, a
 * navigation host wrapping the stage, and the Bottom button. Pressing Top sets focus to
 * AboveStage, Bottom sets it to BelowStage, and any event from the navigation host sets it to
 * OnStage. The background reads the current value on each recomposition, while the stage receives
 * the state holder itself.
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
import background.PageBackground
import background.RenderBackgroundForPageFocus
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Backgrounds
import de.meldalio.android.compose.ui.molecules.preview.Previews
import nordavia.DemoPageFrame
import app.demo4.StringKeys
import lane.resourceUrl
import layer.NavigationEvent
import layer.NavigationScope
import layer.renderNavigationHost
import app.navigation.DrawableIds
import app.stage.preview.StagePreview
import stage.render
import tv.theme.AppTheme

/**
 * Serves as a namespace: it declares no members of its own, and its companion object Content
 * carries the composable entry point.
 */
interface NordaViaScreen {

    /**
     * The launcher renders this screen through NordaViaScreen.Content.Render().
     */
    companion object Content {

        /**
         * Must be called from a composition, since it uses remember and Compose state; the
         * remembered values live as long as this call stays in the composition and are rebuilt if
         * it leaves and returns.
         */
        @Composable
        fun Render() {
            // Starts at BelowStage, so the first frame renders the background for that focus;
            // every handler below writes this same holder, and the last write wins.
            val pageFocusState = remember { mutableStateOf(PageFocusState.BelowStage) }

            // Built inside remember so the six entries are created once, not again on every
            // recomposition that a focus change triggers.
            val stageData = remember {
                // All six entries share the AKTUELL pre-title and the single Mehr erfahren button
                // with its intent. Entries one to three have no artwork and entries four to six
                // each get one through resourceUrl. The second and third carry the short
                // description, and the third has a much longer title, so the set covers different
                // text lengths with and without artwork.
                val stageStateSet = mutableListOf(
                    Previews.PreviewState.Stage(
                        preTitle = AnnotatedString("AKTUELL"),
                        title = "Ad Astra",
                        description = "Science-Fiction-Drama um einen Armeeingenieur, der nach seinem Vater sucht, der auf einer Mission zum Neptun verschwunden ist. Astronaut Roy McBride wird für eine ungewöhnliche Aufgabe ausgewählt: In den Fernen des Universums soll er nach seinem Vater fahnden, der vor Jahren auf eine Weltraum-Mission geschickt wurde und seither als vermisst als gilt.",
                        buttons = listOf(
                            Previews.PreviewButton(
                                title = "Mehr erfahren",
                                intent = DrawableIds.moreInfoIcon
                            )
                        )
                    ),
                    Previews.PreviewState.Stage(
                        preTitle = AnnotatedString("AKTUELL"),
                        title = "Ad Astra",
                        description = "Science-Fiction-Drama um einen Armeeingenieur, der nach seinem Vater sucht, der auf einer Mission zum Neptun verschwunden ist.",
                        buttons = listOf(
                            Previews.PreviewButton(
                                title = "Mehr erfahren",
                                intent = DrawableIds.moreInfoIcon
                            )
                        )
                    ),
                    Previews.PreviewState.Stage(
                        preTitle = AnnotatedString("AKTUELL"),
                        title = "Die Abenteuer von Tim und Struppi – Das Geheimnis der Einhorn",
                        description = "Science-Fiction-Drama um einen Armeeingenieur, der nach seinem Vater sucht, der auf einer Mission zum Neptun verschwunden ist.",
                        buttons = listOf(
                            Previews.PreviewButton(
                                title = "Mehr erfahren",
                                intent = DrawableIds.moreInfoIcon
                            )
                        )
                    ),
                    Previews.PreviewState.Stage(
                        preTitle = AnnotatedString("AKTUELL"),
                        title = "Ad Astra",
                        description = "Science-Fiction-Drama um einen Armeeingenieur, der nach seinem Vater sucht, der auf einer Mission zum Neptun verschwunden ist. Astronaut Roy McBride wird für eine ungewöhnliche Aufgabe ausgewählt: In den Fernen des Universums soll er nach seinem Vater fahnden, der vor Jahren auf eine Weltraum-Mission geschickt wurde und seither als vermisst als gilt.",
                        buttons = listOf(
                            Previews.PreviewButton(
                                title = "Mehr erfahren",
                                intent = DrawableIds.moreInfoIcon
                            )
                        ),
                        artwork = resourceUrl(StringKeys.firstStageArtwork)
                    ),
                    Previews.PreviewState.Stage(
                        preTitle = AnnotatedString("AKTUELL"),
                        title = "Ad Astra",
                        description = "Science-Fiction-Drama um einen Armeeingenieur, der nach seinem Vater sucht, der auf einer Mission zum Neptun verschwunden ist. Astronaut Roy McBride wird für eine ungewöhnliche Aufgabe ausgewählt: In den Fernen des Universums soll er nach seinem Vater fahnden, der vor Jahren auf eine Weltraum-Mission geschickt wurde und seither als vermisst als gilt.",
                        buttons = listOf(
                            Previews.PreviewButton(
                                title = "Mehr erfahren",
                                intent = DrawableIds.moreInfoIcon
                            )
                        ),
                        artwork = resourceUrl(StringKeys.secondStageArtwork)
                    ),
                    Previews.PreviewState.Stage(
                        preTitle = AnnotatedString("AKTUELL"),
                        title = "Ad Astra",
                        description = "Science-Fiction-Drama um einen Armeeingenieur, der nach seinem Vater sucht, der auf einer Mission zum Neptun verschwunden ist. Astronaut Roy McBride wird für eine ungewöhnliche Aufgabe ausgewählt: In den Fernen des Universums soll er nach seinem Vater fahnden, der vor Jahren auf eine Weltraum-Mission geschickt wurde und seither als vermisst als gilt.",
                        buttons = listOf(
                            Previews.PreviewButton(
                                title = "Mehr erfahren",
                                intent = DrawableIds.moreInfoIcon
                            )
                        ),
                        artwork = resourceUrl(StringKeys.thirdStageArtwork)
                    )
                )

                // Wrapped in mutableStateOf so that assigning a new StageData makes readers
                // recompose; changing the mutable list in place is not a write to this holder and
                // is not observed through it.
                mutableStateOf(StagePreview.StageData.RegularStageData(stageStateSet))
            }

            // Fills the page with the theme's page background colour; the background and the
            // navigation container are its content.
            DemoPageFrame(AppTheme.colors.pageBackground, false) {

                // Composed ahead of the navigation container and given the focus value rather than
                // the holder, so it recomposes whenever pageFocusState changes and picks its look
                // for StageRegular behaviour from that value.
                PageBackground.RenderBackgroundForPageFocus(
                    behavior = Backgrounds.Constants.Behavior.StageRegular,
                    imageUrl = resourceUrl(DrawableIds.stageBackground),
                    pageFocusState = pageFocusState.value,
                    backgroundColor = AppTheme.colors.pageBackground
                )

                // Groups the buttons and the stage under the identifier navStage03Demo, with the
                // Top button aligned top-end and the Bottom button bottom-end. Any event reaching
                // the host's remembered handler sets focus to OnStage. The stage is inset by
                // screenStart and by screenTop plus half of 52.dp, so with a screenTop of 40.dp it
                // starts 66.dp from the top.
                NavigationScope.Container("navStage03Demo") {

                    // The handler is remembered so the same lambda instance is passed on each
                    // recomposition; it ignores the event and only moves focus to AboveStage.
                    ButtonComponents.TaggedButton(
                        modifier = Modifier.align(Alignment.TopEnd)
                            .padding(top = AppTheme.spacing.screenTop, end = AppTheme.spacing.screenEnd),
                        itemTag = "btnTop",
                        title = "Top",
                        onButtonPressed = remember {
                            { _: NavigationEvent -> pageFocusState.value = PageFocusState.AboveStage }
                        }
                    )

                    // Render Navigation Host
                    NavigationScope.renderNavigationHost(
                        navigationState = remember {
                            { _: NavigationEvent -> pageFocusState.value = PageFocusState.OnStage }   // Switch focus to Stage
                        }
                    ) {
                        // ----------- ----------- Render Stage -----------  -----------
                        StagePreview.render(
                            modifier = Modifier.padding(
                                start = AppTheme.spacing.screenStart,
                                top = AppTheme.spacing.screenTop + 52.dp / 2
                            ),
                            itemIdentifier = "stage",
                            stageData = stageData,
                            pageFocusState = pageFocusState,
                        )
                    }

                    // Only this button passes focusCatcher = true; like the Top button, its
                    // remembered handler ignores the event, here resetting focus to BelowStage,
                    // the initial value.
                    ButtonComponents.TaggedButton(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = AppTheme.spacing.screenEnd, bottom = AppTheme.spacing.screenBottom),
                        itemTag = "btnBottom",
                        title = "Bottom",
                        focusCatcher = true,
                        onButtonPressed = remember {
                            { _: NavigationEvent -> pageFocusState.value = PageFocusState.BelowStage }
                        }
                    )
                }
            }
        }
    }
}
