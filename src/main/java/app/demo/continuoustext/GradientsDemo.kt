/*
 * Companion Content composable draws DemoPageFrame filled by
 * ContinuousTextDemoScreens.pageFrameLambda.
 */
package app.demo.continuoustext

import androidx.compose.runtime.Composable
import app.demo4.DemoPageFrame

public interface GradientsDemo {

        public companion object GradientsScreen {
            @Composable
            public fun Content() {
                DemoPageFrame(content = ContinuousTextDemoScreens.pageFrameLambda)
            }
        }

}
