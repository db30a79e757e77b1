/*
 * Renders the FormattedStringDemo page inside the aliased demo page frame, as a preview through
 * the companion.
 */
package app.demo.text

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface ComposablePreview {

    companion object PreviewHolder {

        @Composable
        fun renderPreview() {
            DemoPortalContainer(content = { with(FormattedStringDemo) { DemoPage() } })
        }
    }

}
