/*
 * Shows one of four player mockup images on a white frame and switches between them with a column
 * of four tagged buttons. A remembered string holds the current choice. Each button writes its key
 * into that string, which triggers recomposition, and the when block then picks the matching
 * drawable. The image and the button column sit inside one LayerScope container on route
 * navAssets09Demo.
 */
package demo2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.keyboard.Spacings
import B5.Icon
import de.meldalio.android.compose.navigation.Container
import tv.theme.AppTheme

interface MiniplayerShowcase {

    companion object {
        @Composable
        fun dispatch() {
            // Starts on the maxiplayer image. remember keeps the choice across recompositions, but
            // it returns to this default whenever the composable leaves and re-enters composition.
            val selectedButton = remember { mutableStateOf("SH_03_Maxiplayer") }

            DemoPageFrame(
                bg = Color.White,
                showDivider = false,
                content = {
                    LayerScope.Container(
                        route = "navAssets09Demo",
                        content = {
                            when (selectedButton.value) {
                                "SH_08_Binge_Watching" -> {
                                    // Each image is sized to half its listed dimensions in dp. For
                                    // example, 1971 by 1157 becomes 985.5 by 578.5 dp, a size the
                                    // binge-watching and miniplayer images share.
                                    Icon(
                                        DrawableIds.binge,
                                        modifier = Modifier.width(1971.dp / 2).height(1157.dp / 2)
                                    )
                                }
                                "SH_07_Miniplayer_Expanded" -> {
                                    // 1920 by 1080 halves to 960 by 540 dp.
                                    Icon(
                                        DrawableIds.miniplayerexpanded,
                                        modifier = Modifier.width(1920.dp / 2).height(1080.dp / 2)
                                    )
                                }
                                "SH_03_Maxiplayer" -> {
                                    // This branch is shown on first display; 1907 by 1080 halves
                                    // to 953.5 by 540 dp.
                                    Icon(
                                        DrawableIds.maxiplayer,
                                        modifier = Modifier.width(1907.dp / 2).height(1080.dp / 2)
                                    )
                                }
                                "SH_09_Miniplayer" -> {
                                    // Uses the same 985.5 by 578.5 dp box as the binge-watching
                                    // image.
                                    Icon(
                                        DrawableIds.miniplayer,
                                        modifier = Modifier.width(1971.dp / 2).height(1157.dp / 2)
                                    )
                                }
                            }

                            Box(modifier = Modifier.fillMaxWidth()) {
                                // Emitted after the image inside the same container. Its start and
                                // top padding come from theme spacing, and Spacings.small sets the
                                // gap between buttons.
                                Column(
                                    modifier = Modifier.padding(start = AppTheme.spacing.medium, top = AppTheme.spacing.topPadding),
                                    verticalArrangement = Spacings.small
                                ) {
                                    // Each onClick writes the same string as its primaryLabel, and
                                    // that string must equal a when key above. A mismatch in
                                    // either place leaves the image area empty while the buttons
                                    // still show.
                                    StyleCatalog.TaggedButton(
                                        secondaryLabel = "btn1",
                                        primaryLabel = "SH_03_Maxiplayer",
                                        onClick = { selectedButton.value = "SH_03_Maxiplayer" },
                                    )
                                    StyleCatalog.TaggedButton(
                                        secondaryLabel = "btn2",
                                        primaryLabel = "SH_07_Miniplayer_Expanded",
                                        onClick = { selectedButton.value = "SH_07_Miniplayer_Expanded" },
                                    )
                                    StyleCatalog.TaggedButton(
                                        secondaryLabel = "btn3",
                                        primaryLabel = "SH_08_Binge_Watching",
                                        onClick = { selectedButton.value = "SH_08_Binge_Watching" },
                                    )
                                    StyleCatalog.TaggedButton(
                                        secondaryLabel = "btn4",
                                        primaryLabel = "SH_09_Miniplayer",
                                        onClick = { selectedButton.value = "SH_09_Miniplayer" },
                                    )
                                }
                            }
                        }
                    )
                }
            )
        }
    }
}
