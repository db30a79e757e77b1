/*
 * Builds a stage preview demo page. Two fixed stage entries, each with a subtitle, title,
 * description and a single more-info button, are handed to the shared Previews renderer. The
 * renderer runs inside a non-scrolling demo frame and a layer container, with a focus state that
 * starts on the stage.
 */
package app.preview.demo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import app.demo4.DemoPageFrame
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.preview.render
import de.meldalio.android.compose.ui.molecules.preview.instance

interface PreviewCardsScreen {
    /**
     * Companion that holds the page composables; both entry points draw the same page.
     */
    companion object PreviewCardsHolder {
        /** The card page, as the stage demo's route calls it. */
        @Composable
        fun renderPreviewCards() = Content()

        @Composable
        fun Content() {
            // This is the shared Previews instance, and the render call below is made on it.
            val holder = Previews.instance
            // The list is not remembered, so it is rebuilt on each recomposition; the second entry
            // reuses the first sentence of the first description.
            val data = listOf(
                Previews.PreviewData.Stage(
                    subTitle = AnnotatedString("AKTUELL"),
                    title = "Ad Astra",
                    description = "Science-Fiction-Drama um einen Armeeingenieur, der nach seinem Vater sucht, der auf einer Mission zum Neptun verschwunden ist." +
                            " Astronaut Roy McBride wird für eine ungewöhnliche Aufgabe ausgewählt: In den Fernen des Universums soll er nach seinem Vater fahnden," +
                            " der vor Jahren auf eine Weltraum-Mission geschickt wurde und seither als vermisst als gilt.",
                    buttons = listOf(
                        Previews.PreviewButton(
                            caption = "Mehr erfahren",
                            iconResId = DrawableIds.moreInfo
                        )
                    )
                ),
                Previews.PreviewData.Stage(
                    subTitle = AnnotatedString("AKTUELL"),
                    title = "Die Abenteuer von Tim und Struppi – Das Geheimnis der Einhorn",
                    description = "Science-Fiction-Drama um einen Armeeingenieur, der nach seinem Vater sucht, der auf einer Mission zum Neptun verschwunden ist.",
                    buttons = listOf(
                        Previews.PreviewButton(
                            caption = "Mehr erfahren",
                            iconResId = DrawableIds.moreInfo
                        )
                    )
                )
            )

            // A non-scrolling frame wraps a layer container that has the fixed id
            // navPreviews04Demo.
            DemoPageFrame(scrollable = false) {
                LayerScope.Container(id = "navPreviews04Demo") {
                    // The state is remembered without keys, so the same state object survives
                    // recomposition; it starts at OnStage and is handed to the renderer as a
                    // mutable state.
                    val focusRequester = remember { mutableStateOf(Global.PageFocusState.OnStage) }
                    holder.render(tag = "previewStage", data = data, focusRequester = focusRequester)
                }
            }
        }
    }
}
