/*
 * Draws a non-scrolling demo page of three header variants inside a named navigation container,
 * each with a caption below it. All children share one Box, so their vertical position comes only
 * from top padding. Headers sit at 75, 225 and 375 dp and captions at 115, 265 and 415 dp, 40 dp
 * under their header.
 */
package app.header.demo

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame
import app.lane.TextComposables.LocalTextStyle as LocalBaseTextStyle
import app.lane.TextComposables.StringText
import app.lane.demoSurface
import app.navigation.layer.LayerScope as ContainerRoot
import app.function.Registry as HomepageHeader
import app.ui.header.RenderHeader
import app.ui.header.style.HeaderStyle
import tv.theme.AppTheme
import de.meldalio.android.compose.navigation.Container

interface HeaderDemoScreens {

    companion object HeaderDemoScreen {
        @Composable
        fun renderDemoScreen() {
            // Both styles start from the text style currently provided through LocalBaseTextStyle
            // and lay a theme style over it, so outer text settings still apply wherever the theme
            // style leaves a field unset.
            val headerTextStyle = LocalBaseTextStyle.current.merge(AppTheme.colors.headerStyle)

            val greetingStyle = LocalBaseTextStyle.current.merge(AppTheme.colors.labelStyle)

            DemoPageFrame(scrollable = false) {
                ContainerRoot.Container(
                    name = "navHeader01Demo"
                ) {
                    // Children are stacked in the box and placed by their top padding
                    Box(
                        modifier = Modifier.demoSurface().requiredWidth(AppTheme.spacing.contentSize)
                    ) {
                        StringText(
                            "O_Header",
                            modifier = Modifier.padding(
                                start = AppTheme.spacing.contentStart,
                                top = AppTheme.spacing.contentTop
                            ),
                            style = headerTextStyle
                        )
                        // Offsets are written as halves (150.dp / 2 is 75 dp), matching the
                        // caption offsets below, so move a header and its caption together.
                        HomepageHeader.RenderHeader(
                            Modifier.padding(top = 150.dp / 2),
                            "header1",
                            remember { mutableStateOf(true) },
                            style = HeaderStyle.create(5, false)
                        )
                        // As with header1, remember keeps this flag across recompositions at this
                        // call site, starting at true.
                        HomepageHeader.RenderHeader(
                            Modifier.padding(top = 450.dp / 2),
                            "header2",
                            remember { mutableStateOf(true) },
                            style = HeaderStyle.create(3, true)
                        )
                        // Unlike the two above, header3 passes no state holder and calls
                        // HeaderStyle.create() with no arguments.
                        HomepageHeader.RenderHeader(
                            Modifier.padding(top = 750.dp / 2),
                            "header3",
                            style = HeaderStyle.create()
                        )

                        // Captions pair with headers by order: Focus with header1, Default with
                        // header2 and Reduced with header3. Each caption sits at its header's top
                        // plus 40 dp (230/2 = 115 against 75).
                        StringText(
                            "Focus",
                            modifier = Modifier.padding(start = AppTheme.spacing.contentStart, top = 230.dp / 2),
                            style = greetingStyle
                        )

                        StringText(
                            "Default",
                            modifier = Modifier.padding(start = AppTheme.spacing.contentStart, top = 530.dp / 2),
                            style = greetingStyle
                        )

                        StringText(
                            "Reduced",
                            modifier = Modifier.padding(start = AppTheme.spacing.contentStart, top = 830.dp / 2),
                            style = greetingStyle
                        )
                    }
                }
            }
        }

    }
}
