/*
 * Provides two composable lambdas for the dialog-activity demo. dialogItem is the route content
 * and hands its route scope to DialogActivityDemoHost.DialogScreen, which places demoPage inside a
 * layer container. demoPage shows a heading and a button that starts a separate activity by
 * explicit component name, passing one string extra.
 */
package app.demo.dialog

import android.content.ComponentName
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import app.navigation.layer.ContainerScope
import app.lane.TextComposables.StringText
import compose.router.RouteScope as TableScreenScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.android.activity.DialogActivityDemoIntent

object DialogActivityDemoComposables {

    /**
     * The receiver is the route scope for DialogActivityDemoIntent, passed on as this so the host
     * can read its location id.
     */
    val dialogItem: @Composable TableScreenScope<MainRouterIntent, DialogActivityDemoIntent>.() -> Unit = {
        DialogActivityDemoHost.DialogScreen(this)
    }

    val demoPage: @Composable ContainerScope.() -> Unit = {
        Column {
            StringText("Start new activity")
            // Half of 32.dp gives a 16.dp gap between heading and button.
            Spacer(modifier = Modifier.height(32.dp / 2))
            // Read once per composition, outside the click lambda, because composition locals
            // cannot be read inside a non-composable callback.
            val context = LocalContext.current
            ButtonComponents.TaggedButton(
                tag = "btnDialog",
                text = "Start dialog",
            ) {
                // The component is built from this app's own package plus a fixed activity class
                // name, so the target resolves only inside the running app; extra "keyInput"
                // carries the value "data".
                val intent = Intent(Intent.ACTION_MAIN)
                    .setComponent(
                        ComponentName.unflattenFromString(
                            "${context.packageName}/de.meldalio.garbelor.androidtv.ApplicationDialogActivity",
                        ),
                    ).putExtra("keyInput", "data")
                // If no activity with that component is declared, startActivity throws
                // ActivityNotFoundException from the click handler.
                context.startActivity(intent)
            }
        }
    }
}
