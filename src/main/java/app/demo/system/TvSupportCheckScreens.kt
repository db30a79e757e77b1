/*
 * Shows a page of system checks: whether the device counts as an Android TV and which UID the app
 * runs under compared with the system UID. The show composable places a button, a caption and both
 * check lines in a container keyed by the check tag and route location. Each check builds an
 * annotated string with coloured spans and hands it to AnnotatedText.
 */
package app.demo.system

import android.content.Context
import android.os.Process
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.system.AndroidTvSupportCheckDemoIntent
import deeplink.isAndroidTvDevice
import app.navigation.layer.LayerScope
import app.demo4.DemoPageFrame
import compose.router.RouteScope
import app.lane.AnnotatedText
import app.lane.TextComposables.StringText

interface TvSupportCheckScreens {

    companion object TvSupportCheckContent {

        @Composable
        fun show(
            ctx: RouteScope<MainRouterIntent, AndroidTvSupportCheckDemoIntent>
        ) {
            val context = LocalContext.current
            DemoPageFrame {
                LayerScope.Container("${tvSupportCheckTag()}__${ctx.location.id}") {
                    Column(
                        verticalArrangement = app.keyboard.Spacings.small
                    ) {
                        StyleCatalog.TaggedButton(tag = "btn", text = "Dummy")
                        StringText(
                            text = "Here are some system checks applied",
                            modifier = Modifier.width(48.dp / 2)
                        )
                        showTvStatus(context)
                        showUidInfo(context)
                    }
                }
            }
        }

        @Composable
        fun showTvStatus(context: Context) {
            // Read once per composition; the answer picks the colour and word appended below.
            val isTvDevice = context.isAndroidTvDevice()
            // The pushed style stays open and runs to the end of the text
            val resultString = with(AnnotatedString.Builder("Current device is an AndroidTV ?  ")) {
                if (isTvDevice) {
                    pushStyle(SpanStyle(color = Color.Green))
                    append("YES!")
                } else if (!isTvDevice) {
                    pushStyle(SpanStyle(color = Color.Red))
                    append("NO!")
                }
                // Produces the immutable text with the green or red span applied to the answer.
                toAnnotatedString()
            }
            AnnotatedText(
                text = resultString
            )
        }

        @Composable
        fun showUidInfo(context: Context) {
            val resultString = with(AnnotatedString.Builder("Current app is running with UID ")) {
                pushStyle(SpanStyle(color = Color.Yellow))
                // The UID comes from the app's own application info, so it reflects this installed
                // package.
                append("${context.applicationInfo.uid}")
                // Closing the first yellow span keeps " and SYSTEM " in the default colour.
                pop()
                append(" and SYSTEM ")
                pushStyle(SpanStyle(color = Color.Yellow))
                // SYSTEM_UID is a platform constant, shown beside the app's UID for comparison;
                // its span is never popped and so covers the rest of the text.
                append("${Process.SYSTEM_UID}")
                toAnnotatedString()
            }
            AnnotatedText(
                text = resultString
            )
        }
    }
}
