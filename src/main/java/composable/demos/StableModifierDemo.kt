/*
 * A demo page that places a shared container lambda from StableModifierDemoSingletons inside a
 * page frame. It also provides logModifier, which prints a label, the current time and a shortened
 * modifier description.
 */
package composable.demos

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.demo4.DemoPageFrame
import app.lane.TextComposables as Text
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.composabletests.basics.StableModifierDemoIntent
import compose.router.RouteScope

interface StableModifierDemo {
    companion object {
        // Shows the label, the current time and the modifier's description cut after its first element
        @Composable
        fun logModifier(modifier: Modifier, label: String) {
            // The cut point is the earliest end of either "Modifier" or a comma. For example,
            // "A[b, c]" becomes "Ab, c]", which has no "Modifier" and a comma at index 2, so end
            // is 3 and "Ab," is shown. If neither is found, end is null and the whole string is
            // kept.
            val modifierString = modifier.toString().replace("[", "")
            val end = listOf("Modifier", ",")
                .map { separator -> modifierString.indexOf(separator) to separator.length }
                .filter { it.first != -1 }
                .map { it.first + it.second }
                .minOrNull()
            val shortened = modifierString.take(end ?: Int.MAX_VALUE)
            // The time is read every time this body runs, so a changed number marks a
            // recomposition.
            Text.StringText(label + ": " + System.currentTimeMillis() + " value " + shortened)
        }

        fun onClick() {}

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, StableModifierDemoIntent>) {
            DemoPageFrame {
                LayerScope.Container(id = tag() + "__" + ctx.location.id, content = StableModifierDemoSingletons.containerLambda)
            }
        }

    }
}
