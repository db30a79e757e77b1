package app.demo.dialog

import androidx.compose.runtime.Composable
import app.container.ContainerLayer
import app.demo4.DemoPageFrame
import app.screen.TableScreenScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.android.activity.DialogActivityDemoIntent

interface DialogActivityDemoHost {
    companion object {
        @Composable
        fun DialogScreen(ctx: TableScreenScope<MainRouterIntent, DialogActivityDemoIntent>) {
            DemoPageFrame {
                ContainerLayer.Container(
                    holderName = TAG + "__" + ctx.entry.id,
                    elementHolder = DialogActivityDemoComposables.demoPage,
                )
            }
        }
    }
}
