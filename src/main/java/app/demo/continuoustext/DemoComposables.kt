/*
 * Holds the composable lambdas behind the gradients demo entry. The registrar hands itemContent to
 * DemoPortal, and itemContent shows ParagraphScrollableDemo. That screen wraps pageFrameContent in
 * DemoPageFrame. pageFrameContent builds a settings info page: formatted info text made from a
 * repeated resource string with a trailing HTML separator, fixed German headline and hint texts,
 * and a column of three single-option selection dialogs that all share one remembered selected
 * index.
 */
package app.demo.continuoustext

import app.badge.GeneralSelectionButtonOption
import app.badge.GeneralSelectionDialog
import app.infoarea.compose.Dimens
import app.infoarea.compose.T_Settings
import app.navigation.DrawableIds
import app.navigation.ResourceIds
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import bbcode.FormattedText
import bbcode.appendHtml
import bbcode.appendRegular
import bbcode.build
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.molecules.continuoustext.ContinuousText02DemoIntent
import kotlin.random.Random

internal object DemoComposables {

    /**
     * Route content run in the router scope for ContinuousText02DemoIntent; it ignores the intent
     * and only draws the paragraph-scrollable screen.
     */
    val itemContent: @Composable RouteScope<MainRouterIntent, ContinuousText02DemoIntent>.() -> Unit = {
        ParagraphScrollableDemo.Content()
    }

    /**
     * Runs inside the BoxScope given by DemoPageFrame. The random count and the text building are
     * not inside remember, so they are recomputed each time this lambda recomposes.
     */
    val pageFrameContent: @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit = {

        val context = LocalContext.current

        val selectedIndex = remember { mutableStateOf(0) }

        var text = FormattedText("")

        // the info text is repeated a random number of times, so its length varies on each page visit
        val repeatCount = Random.nextInt(1, 3)
        for (i in 0..repeatCount) {
            // Random.nextInt(1, 3) yields 1 or 2, and the range 0..repeatCount is inclusive. With
            // repeatCount 2, for example, i takes 0, 1 and 2, giving three copies of the string. A
            // count of 1 gives two copies.
            text = text.plus(FormattedText.Builder().appendRegular(context.getString(ResourceIds.demoInfoText)).build())
        }

        val headline = context.getString(ResourceIds.demoInfoHeadline)
        val infoText = text.plus(FormattedText.Builder().appendHtml("----").build())

        Dimens.T_Settings(
            modifier = Modifier,
            tag = "ContinuousTextDemo02",
            data = Dimens.SettingsInfoPage(infoPageTitle = headline, infoPageDescription = "", infoPageDescriptionFS = infoText),
            headline = "Demoseite: Overlay Scrollable Text",
            sublineData = "Um die Auswirkung von Gradienten mit Opazitätswerten zu demonstrieren, gibt es hier eine Demoseite, die ein Overlay mit Scrollable-Text und einem Opazitäts-Gradienten enthält. Die Info-Textlänge variiert, bei jedem Seitenaufruf.",
            topSpacerData = "EINIGE DUMMY ELEMENTE (OHNE WEITERE FUNKTION)",
            topTextData = "Text im Hint-Bereich. Text im Hint-Bereich. Text im Hint-Bereich. Text im Hint-Bereich. "
        ) {
            // The column is the child content passed to T_Settings, stacking the dialogs top-down
            // and aligned to the start.
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each dialog offers exactly one option, and all three receive the same
                // selectedIndex state, starting at 0. A change made through any one of them is
                // seen by the other two.
                GeneralSelectionDialog(
                    modifier = Modifier.padding(bottom = 12.dp).width(330.dp),
                    tag = "greenKeySelection",
                    data = listOf(
                        GeneralSelectionButtonOption(
                            text = "Testauswahl 1",
                            icon = DrawableIds.greenKeyIcon
                        )
                    ),
                    selectedIndex = selectedIndex,
                    titleData = stringResource(ResourceIds.greenKeySelectionTitle),
                    showIcon = true
                )

                // Same layout as the green dialog, but with the yellow icon and title.
                GeneralSelectionDialog(
                    modifier = Modifier.padding(bottom = 12.dp).width(330.dp),
                    tag = "yellowKeySelection",
                    data = listOf(
                        GeneralSelectionButtonOption(
                            text = "Testauswahl 2",
                            icon = DrawableIds.yellowKeyIcon
                        )
                    ),
                    selectedIndex = selectedIndex,
                    titleData = stringResource(ResourceIds.yellowKeySelectionTitle),
                    showIcon = true
                )

                // Same layout again, with the blue icon and title.
                GeneralSelectionDialog(
                    modifier = Modifier.padding(bottom = 12.dp).width(330.dp),
                    tag = "blueKeySelection",
                    data = listOf(
                        GeneralSelectionButtonOption(
                            text = "Testauswahl 3",
                            icon = DrawableIds.blueKeyIcon
                        )
                    ),
                    selectedIndex = selectedIndex,
                    titleData = stringResource(ResourceIds.blueKeySelectionTitle),
                    showIcon = true
                )
            }
        }

    }

}
