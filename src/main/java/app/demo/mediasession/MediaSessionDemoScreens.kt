package app.demo.mediasession

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame as DemoPortalContainer

interface MediaSessionDemoScreens {
    companion object {
        /**
         * Kept in the companion so callers write MediaSessionDemoScreens.Content() with no
         * instance.
         */
        @Composable
        fun Content() {
            DemoPortalContainer { ->
                Text(text = "Media Session Demo Screen")
            }
        }

        /** The demo page: the media session fed with changing playback, metadata and queues, its commands logged. */
        @Composable
        fun Screen() {
            DemoPortalContainer(content = ComposableSingletons.demoPageContent)
        }

        /** The demo's log tag ([TAG]). */
        fun getTag(): String = TAG
    }
}
