/*
 * Builds a demo page whose text labels print `defaultComponent.current` at different nesting
 * depths, so the value read at each depth can be compared on screen. Control enters at
 * `demoPageFrameContent`, which runs `ValraRenScreen.PageLifecycle`. That in turn runs
 * `pageLifecycleContent`, which puts `pageContent` into a container named "navContainer".
 * `pageContent` lays out three columns. The first two nest the box lambdas inside
 * `ValraRenScreen.ValraRenLayout`, and the third has no wrapper. The tagged buttons btn1, btn2 and
 * btn3 sit at three different depths.
 */
package app.systemmonitoring.demo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.keyboard.Spacings.large
import app.lane.TextComposables.StringText
import app.navigation.layer.ContainerScope
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.systemmonitoring.TaggingMetaDataDemoIntent
import valraren.PageMonitoringData
import valraren.ValraRenScreen
import valraren.defaultComponent
import androidx.compose.foundation.layout.BoxScope

object DemoComposables {
    /**
     * Route entry point for the tagging demo intent; it hands rendering to
     * `TaggingMetaDataDemoScreens.show()`.
     */
    val registerItemContent: @Composable RouteScope<MainRouterIntent, TaggingMetaDataDemoIntent>.() -> Unit = {
        TaggingMetaDataDemoScreens.show()
    }

    val boxLevelContent: @Composable () -> Unit = {
        Box(modifier = Modifier.padding(start = 12.dp), contentAlignment = Alignment.TopStart) {
            // `.current` is read where this text is composed, so the label shows the value at its
            // own depth, inside whichever `ValraRenLayout` invokes this lambda.
            StringText("Box-Level: ${defaultComponent.current}")
        }
    }

    /**
     * Button 1 is emitted beside the Box, not inside it, so both are direct children of the
     * `ValraRenLayout` that receives this lambda.
     */
    val boxWithButton1Content: @Composable () -> Unit = {
        Box(modifier = Modifier.padding(start = 12.dp), contentAlignment = Alignment.TopStart) {
            StringText("Box-Level: ${defaultComponent.current}")
        }
        StyleCatalog.TaggedButton(tag = "btn1", text = "Button 1")
    }

    val boxLevelOnlyContent: @Composable () -> Unit = {
        Box(modifier = Modifier.padding(start = 12.dp), contentAlignment = Alignment.TopStart) {
            StringText("Box-Level: ${defaultComponent.current}")
        }
    }

    /**
     * Unlike the btn1 variant, the label and btn2 share one Column spaced by `large`.
     */
    val columnWithButton2Content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(start = 12.dp),
            verticalArrangement = large,
            horizontalAlignment = Alignment.Start,
        ) {
            StringText("Box-Level: ${defaultComponent.current}")
            StyleCatalog.TaggedButton(tag = "btn2", text = "Button 2")
        }
    }

    /**
     * `margin` is 12.dp * 2 = 24.dp, so `margin / 2` gives 12.dp, the same start inset the box
     * lambdas use.
     */
    val pageContent: @Composable ContainerScope.() -> Unit = {
        val margin = 12.dp * 2
        Column(verticalArrangement = large, horizontalAlignment = Alignment.Start) {
            StringText("Page-Level: ${defaultComponent.current}")
            Row(
                modifier = Modifier.padding(start = margin / 2),
                horizontalArrangement = large,
                verticalAlignment = Alignment.Top
            ) {
                // Each column is wrapped in ValraRen, which adds a level above the inner
                // ValraRen boxes.
                ValraRenScreen.ValraRenLayout {
                    // The label on the next line reads the value at column depth, between the page
                    // label above it and the box labels below it.
                    Column(modifier = Modifier.weight(1f), verticalArrangement = large, horizontalAlignment = Alignment.Start) {
                        StringText("Column-Level: ${defaultComponent.current}")
                        ValraRenScreen.ValraRenLayout(content = boxLevelContent)
                        ValraRenScreen.ValraRenLayout(content = boxWithButton1Content)
                    }
                }
                ValraRenScreen.ValraRenLayout {
                    Column(modifier = Modifier.weight(1f), verticalArrangement = large, horizontalAlignment = Alignment.Start) {
                        StringText("Column-Level: ${defaultComponent.current}")
                        ValraRenScreen.ValraRenLayout(content = boxLevelOnlyContent)
                        ValraRenScreen.ValraRenLayout(content = columnWithButton2Content)
                    }
                }
                // This column sits directly in the Row with no ValraRen wrapper, so its label
                // and btn3 show the row-level value.
                Column(
                    modifier = Modifier.padding(start = margin / 2).weight(1f),
                    verticalArrangement = large, horizontalAlignment = Alignment.Start
                ) {
                    // Placed beside the two wrapped columns so this row-level value can be
                    // compared with their column-level values.
                    StringText("Row-Level: ${defaultComponent.current}")
                    StyleCatalog.TaggedButton(tag = "btn3", text = "Button 3")
                }
            }
        }
    }

    /**
     * The `PageMonitoringData` receiver is not read here; the lambda only wraps `pageContent` in a
     * container named "navContainer".
     */
    val pageLifecycleContent: @Composable PageMonitoringData.() -> Unit = {
        LayerScope.Container("navContainer", content = pageContent)
    }

    /**
     * Outermost frame of the demo. It passes `TaggingMetaDataDemoScreens.classID` as `classId`,
     * tying this page to the screens object used in `registerItemContent`.
     */
    val demoPageFrameContent: @Composable BoxScope.() -> Unit = {
        ValraRenScreen.PageLifecycle(
            classId = TaggingMetaDataDemoScreens.classID,
            content = pageLifecycleContent
        )
    }
}
