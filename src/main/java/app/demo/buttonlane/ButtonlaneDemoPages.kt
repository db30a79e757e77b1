/*
 * Builds the Buttonlane02 demo screen: a heading, then three ButtonLane organisms in a
 * non-scrollable frame, each fed a different mix of the same sample primary and secondary
 * functions. The route scope passed in is captured by a few onClick lambdas, which start a
 * SettingsIntent through its history. Nothing here is remembered, so every sample object and list
 * is rebuilt on each recomposition.
 */
package app.demo.buttonlane

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.demo4.DemoPageFrame
import app.function.ButtonLane
import app.function.Organisms
import app.function.PrimaryFunction
import app.function.SecondaryFunction
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.layout.SpacerCompose
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.SettingsIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.FunctionButtonInfo
import de.meldalio.app.dev.uidesign.organisms.buttonlane.Buttonlane02DemoIntent
import tv.theme.AppTheme
import bbcode.appendBold
import bbcode.appendRegular
import bbcode.FormattedText

/**
 * Content lives in the companion object so Buttonlane02Composables can call it as
 * ButtonlaneDemoPages.Content without an instance.
 */
internal interface ButtonlaneDemoPages {
    companion object {
        @Composable
        fun Content(
            ctx: RouteScope<MainRouterIntent, Buttonlane02DemoIntent>,
        ) {
            // Merging title typography over the ambient LocalTextStyle keeps any inherited
            // attributes that the title style leaves unset.
            val resultTextStyle = LocalTextStyle.current.merge(
                AppTheme.typography.title
            )
            // Generate test data
            val pf01 = PrimaryFunction(
                id = "pf01",
                topText = "Aufnehmen",
                drawableRes = DrawableIds.recordIcon
            )
            // The bottom text is a formatted string with one bold run, built through the bbcode
            // builder rather than passed as plain text.
            val pf02 = PrimaryFunction(
                id = "pf02",
                topText = "Abspielen bei",
                bottomText = FormattedText.Builder().appendBold("Prime Video").toFormattedString(),
                drawableRes = DrawableIds.playIcon
            )
            // Here the bottom text joins two separately built formatted strings with the plus
            // operator, one regular run and one bold run.
            val pf03 = PrimaryFunction(
                id = "pf03",
                topText = "Ab 13,99€ kaufen",
                bottomText = FormattedText.Builder().appendRegular("bei ").toFormattedString() +
                        FormattedText.Builder().appendBold("Videoload").toFormattedString(),
                hintText = "Alle Episoden verfügbar"
            )
            val pf04 = PrimaryFunction(
                id = "pf04",
                topText = "In App öffnen",
                bottomText = FormattedText.Builder().appendBold("Sky").toFormattedString()
            )
            // pf05 builds the same regular and bold runs through one chained builder, where pf03
            // concatenates two finished strings.
            val pf05 = PrimaryFunction(
                id = "pf05",
                topText = "Ab 13,99€ kaufen",
                bottomText = FormattedText.Builder().appendRegular("bei ")
                    .appendBold("Videoload").toFormattedString(),
                hintText = "Alle Episoden verfügbar"
            )
            // pf06 is the only primary function with a click handler; it ignores the lambda
            // argument and starts a SettingsIntent asynchronously through the captured route
            // scope's history.
            val pf06 = PrimaryFunction(
                id = "pf06",
                topText = "In App öffnen",
                bottomText = FormattedText.Builder().appendBold("Sky").toFormattedString(),
                onClick = { _ ->
                    ctx.history.startIntentAsync(SettingsIntent())
                }
            )
            // The list order is the order handed to each lane; btnLane03 takes only the first
            // entry, pf01.
            val primaryFunctions: List<PrimaryFunction> = listOf(
                pf01, pf02, pf03, pf04, pf05, pf06
            )

            // Functions for secondary row
            val functionInfo = FunctionButtonInfo.Unknown
            // Every secondary function shares FunctionButtonInfo.Unknown; only sf01 sets a
            // topText, and the others set just an icon.
            val sf01 = SecondaryFunction(
                id = "sf01",
                topText = "Alle Staffeln",
                functionInfo = functionInfo,
                drawableRes = DrawableIds.allSeasonsIcon
            )
            val sf02 = SecondaryFunction(
                id = "sf02",
                functionInfo = functionInfo,
                drawableRes = DrawableIds.secondIcon
            )
            val sf03 = SecondaryFunction(
                id = "sf03",
                functionInfo = functionInfo,
                drawableRes = DrawableIds.thirdIcon
            )
            val sf04 = SecondaryFunction(
                id = "sf04",
                functionInfo = functionInfo,
                drawableRes = DrawableIds.fourthIcon
            )
            // sf05 and sf08 are the only secondary functions with handlers, both starting a
            // SettingsIntent the same way pf06 does.
            val sf05 = SecondaryFunction(
                id = "sf05",
                functionInfo = functionInfo,
                drawableRes = DrawableIds.fifthIcon,
                onClick = { _ ->
                    ctx.history.startIntentAsync(SettingsIntent())
                }
            )
            val sf06 = SecondaryFunction(
                id = "sf06",
                functionInfo = functionInfo,
                drawableRes = DrawableIds.sixthIcon
            )
            // sf07 to sf09 reuse the icons of sf04 to sf06, so the nine entries draw on six
            // drawables.
            val sf07 = SecondaryFunction(
                id = "sf07",
                functionInfo = functionInfo,
                drawableRes = DrawableIds.fourthIcon
            )
            val sf08 = SecondaryFunction(
                id = "sf08",
                functionInfo = functionInfo,
                drawableRes = DrawableIds.fifthIcon,
                onClick = { _ ->
                    ctx.history.startIntentAsync(SettingsIntent())
                }
            )
            val sf09 = SecondaryFunction(
                id = "sf09",
                functionInfo = functionInfo,
                drawableRes = DrawableIds.sixthIcon
            )

            // The nine secondary entries are shared unchanged by btnLane01 and btnLane03.
            val secondaryFunctions: List<SecondaryFunction> = listOf(
                sf01, sf02, sf03, sf04, sf05, sf06, sf07, sf08, sf09
            )
            // The frame is told not to scroll, and the column below stacks the heading and the
            // three lanes from the top start corner.
            DemoPageFrame(scrollable = false) {
                // The column is wrapped in a LayerScope container identified by the fixed id
                // navButtonlane02Demo.
                LayerScope.Container(
                    id = "navButtonlane02Demo",
                    content = {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            StringText(
                                text = "O_Buttonlane",
                                textStyle = resultTextStyle
                            )
                            // Dp(72f) / 2f gives a 36 dp gap; the same gap separates the heading
                            // and each pair of lanes.
                            SpacerCompose(
                                modifier = Modifier
                                    .height(
                                        Dp(72f) / 2f
                                    )
                            )
                            // The first lane shows the full set: all six primary functions and all
                            // nine secondary ones.
                            Organisms.ButtonLane(
                                pageId = "btnLane01",
                                primaryFunctions = primaryFunctions,
                                secondaryFunctions = secondaryFunctions
                            )
                            SpacerCompose(
                                modifier = Modifier
                                    .height(
                                        Dp(72f) / 2f
                                    )
                            )
                            // The second lane passes no secondaryFunctions, so it falls back to
                            // whatever default ButtonLane declares for that parameter.
                            Organisms.ButtonLane(
                                pageId = "btnLane02",
                                primaryFunctions = primaryFunctions
                            )
                            SpacerCompose(
                                modifier = Modifier
                                    .height(
                                        Dp(72f) / 2f
                                    )
                            )
                            // subList(0, 1) is a view holding only pf01, so this lane pairs a
                            // single primary function with the full secondary row.
                            Organisms.ButtonLane(
                                pageId = "btnLane03",
                                primaryFunctions = primaryFunctions.subList(0, 1),
                                secondaryFunctions = secondaryFunctions
                            )
                        }
                    }
                )
            }
        }
    }
}
