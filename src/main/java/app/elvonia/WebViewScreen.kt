/*
 * Builds the web views demo page: a themed box inside the demo frame holds two WebComponents, a
 * centered one loading a remote URL and a green strip at the bottom showing an inline HTML
 * snippet.
 */
package app.elvonia

import android.util.Base64
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.demo4.DemoPageFrame as DemoPortalContainer
import app.keyboard.WebComponent
import tv.theme.AppTheme

interface WebViewScreen {
    companion object {
        @Composable
        fun Content() {
            // Nothing here is remembered, so the snippet is encoded again on every recomposition.
            val text = "<html><body>'%28' <i>is</i> the code for '('</body></html>"
            // The inline page is handed over Base64-encoded without padding
            val html = Base64.encodeToString(text.toByteArray(), Base64.NO_PADDING)
            // Sizes are written as halves: 48 / 2 gives 24 dp of padding, and 800 / 2 gives a 400
            // dp tall box.
            DemoPortalContainer(content = {

                Box(
                    Modifier
                        .padding(48.dp / 2)
                        .height(800.dp / 2)
                        .background(AppTheme.colors.background),
                    contentAlignment = Alignment.TopStart
                ) {
                    // At 600 / 2 = 300 dp tall, it is centered in the 400 dp box.
                    WebComponent(
                        modifier = Modifier
                            .height(600.dp / 2)
                            .align(Alignment.Center),
                        url = "https://www.heise.de/newsticker/"
                    )
                    // A 50 dp strip at the bottom that receives html instead of url, so it renders
                    // the encoded snippet.
                    WebComponent(
                        modifier = Modifier
                            .height(100.dp / 2)
                            .align(Alignment.BottomCenter)
                            .background(Color.Green),
                        html = html
                    )

                }
            })
        }
    }
}
