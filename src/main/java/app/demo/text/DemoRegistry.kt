/*
 * Holds the composable content for the AnnotatedString demo: demoPageContent draws three styled
 * text samples, and annotatedStringItem renders them through AnnotatedStringDemoHost, which frames
 * demoPageContent in DemoPageFrame.
 */
package app.demo.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import compose.router.RouteScope
import app.lane.AnnotatedText as Text
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.text.AnnotatedStringDemoIntent

object DemoRegistry {

    /**
     * The padding is half the spacer height, so 64.dp gives 32.dp around the column.
     */
    val demoPageContent: @Composable BoxScope.() -> Unit = {
        val spacerHeight = 64.dp
        Column(
            modifier = Modifier.padding(spacerHeight / 2f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = buildAnnotatedString {
                    append("Hello, ")
                    // Every pushStyle must be matched by a pop, and only text appended between
                    // them takes the style, so only "some more red text!" is red.
                    pushStyle(SpanStyle(color = Color.Red))
                    append("some more red text!")
                    pop()
                    append(" And some more.")
                }
            )

            Spacer(Modifier.height(16.dp))

            Text(
                text = buildAnnotatedString {
                    append("Hello, ")
                    pushStyle(SpanStyle(fontWeight = FontWeight.Black))
                    append("some more bold text!")
                    pop()
                    append(" And some more.")
                }
            )

            Spacer(Modifier.height(16.dp))

            Text(
                text = buildAnnotatedString {
                    append("Hello, ")
                    pushStyle(SpanStyle(fontWeight = FontWeight.Black))
                    append("some more bold")
                    // The nested push gives " and red" both bold weight and red color; the first
                    // pop ends the red and the second ends the bold, which leaves " And some
                    // more." plain.
                    pushStyle(SpanStyle(color = Color.Red))
                    append(" and red")
                    pop()
                    append(" text!")
                    pop()
                    append(" And some more.")
                }
            )

            // This trailing spacer adds 16.dp below the last sample inside the padded column.
            Spacer(Modifier.height(16.dp))
        }
    }

    /**
     * Route content for AnnotatedStringDemoIntent; it ignores the route scope and only renders the
     * framed demo page.
     */
    val annotatedStringItem: @Composable RouteScope<MainRouterIntent, AnnotatedStringDemoIntent>.() -> Unit = {
        AnnotatedStringDemoHost.Render()
    }
}
