/*
 * Builds a fixed demo screen that shows the button-lane component three times with different
 * inputs. Three primary and three secondary function items are created first. Each primary item
 * gets a formatted provider text, and each secondary item gets an icon and a function-info kind.
 * The same lists are then passed to three lanes stacked in a non-scrolling column with spacers
 * between them: one lane with both lists, one with primaries only, and one with a single primary
 * plus all secondaries.
 */
package app.demo.buttonlane

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.function.ButtonLane
import app.function.PrimaryFunction
import app.function.SecondaryFunction
import app.function.SingletonHolder
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText
import app.layout.SpacerCompose
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import bbcode.FormattedText
import bbcode.appendBold
import bbcode.appendRegular
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.FunctionButtonInfo
import tv.theme.AppTheme

interface ButtonlaneDemoScreens {
    companion object {
        @Composable
        fun ButtonlaneScreen() {
            // `TextStyle.merge` lets every attribute set in the theme's title style override the
            // inherited local style. Attributes the title leaves unset keep the inherited values.
            val styleProvider = LocalTextStyle.current.merge(
                AppTheme.typography.title
            )

            // Each formatted text is built by appending bold or regular segments in order and then
            // turning the builder into a formatted string.
            val f1 =
                FormattedText.Builder().appendBold("Prime Video").toFormattedString()
            val item1 = PrimaryFunction(
                "pf01",
                "Abspielen bei",
                f1,
                DrawableIds.playIcon
            )
            val f2 =
                FormattedText.Builder().appendRegular("bei ")
                    .appendBold("Videoload").toFormattedString()
            // The icon is skipped here, so the hint has to be passed by name. This shows a primary
            // item with a hint and no icon.
            val item2 = PrimaryFunction(
                "pf02",
                "Ab 13,99€ kaufen",
                f2,
                hintText = "Alle Episoden verfügbar"
            )
            val f3 = FormattedText.Builder()
                .appendBold("Sky")
                .toFormattedString()
            // This is the minimal primary item: an id, a label and a formatted text, with no icon
            // or hint.
            val item3 = PrimaryFunction("pf03", "In App öffnen", f3)
            val primaryFunctions = listOf(item1, item2, item3)

            val item4 =
                SecondaryFunction(
                    "sf01",
                    DrawableIds.seasonsIcon,
                    "Alle Staffeln",
                    functionInfo = FunctionButtonInfo.GotoSeason
                )
            // This item and the next pass no label text. They show how the lane draws secondary
            // buttons that have only an icon and a function-info kind.
            val item5 = SecondaryFunction(
                "sf02",
                DrawableIds.vodIcon,
                functionInfo = FunctionButtonInfo.AvailableAsVod
                )
            val item6 = SecondaryFunction(
                "sf03", DrawableIds.defaultIcon,
                functionInfo = FunctionButtonInfo.Unknown
                )
            val secondaryFunctions = listOf(item4, item5, item6)

            DemoPageFrame(scrollable = false) {
                // Everything in the screen sits inside this named container on the layer scope.
                LayerScope.Container("navButtonLane01Demo") {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        StringText(
                            stringResId = "O_Buttonlane",
                            textStyle = styleProvider
                        )

                        // Each gap is half of 72 dp, so every spacer adds 36 dp above and between
                        // the lanes.
                        val margin1 = 72.dp
                        SpacerCompose(modifier = Modifier.requiredHeight(margin1 / 2))
                        SingletonHolder.instance.ButtonLane(
                            uniqueId = "btnLane01",
                            primaryFunctions = primaryFunctions,
                            secondaryFunctions = secondaryFunctions
                        )
                        SpacerCompose(
                            modifier = Modifier.requiredHeight(
                                margin1 / 2
                            )
                        )
                        // With the secondary list left out, this lane shows how the component
                        // draws only primary buttons.
                        SingletonHolder.instance.ButtonLane(
                            uniqueId = "btnLane02",
                            primaryFunctions = primaryFunctions
                        )
                        SpacerCompose(modifier = Modifier.requiredHeight(margin1 / 2))
                        // `subList(0, 1)` passes a one-element view holding just the first primary
                        // item. This tests one primary button next to the full secondary list.
                        SingletonHolder.instance.ButtonLane(
                            uniqueId = "btnLane03",
                            primaryFunctions = primaryFunctions.subList(0, 1),
                            secondaryFunctions = secondaryFunctions
                        )
                    }
                }
            }
        }
    }
}
