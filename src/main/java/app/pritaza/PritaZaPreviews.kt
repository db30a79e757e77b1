/*
 * Wraps the rating demo content in a DemoPageFrame for both previews and routed display.
 */
package app.pritaza

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

interface PritaZaPreviews {

    companion object PreviewHolder {

        @Composable
        fun preview() {
            DemoPageFrame(content = PritaZaContent.demoPageContent)
        }

    }

}
