/*
 * Holds two composable lambdas for input demos. One renders the T9 demo inside a route scope. The
 * other shows a single chip item whose input is the text field model of a given keyboard state.
 */
package app.inputdemo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.badge.ChipFactory
import app.badge.ItemView
import app.keyboard.KeyboardState
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.uidesign.input.T9InputDemo01Intent

object InputDemoItems {

    /**
     * The receiver scope, typed by MainRouterIntent and T9InputDemo01Intent, is handed to the
     * holder unchanged.
     */
    val t9InputDemo: @Composable RouteScope<MainRouterIntent, T9InputDemo01Intent>.() -> Unit = {
        T9InputDemo01Holder.render(this)
    }

    val searchInputField: @Composable (KeyboardState) -> Unit = { inputHandler ->
        Column {
            // The size is written as halves of 1200 by 84 dp, so the item measures 600 by 42 dp.
            ChipFactory.ItemView(
                modifier = Modifier.size(1200.dp / 2f, 84.dp / 2f),
                primaryText = "searchInputField01",
                inputModel = inputHandler.textFieldModel,
                chevronDown = true
            )
        }
    }
}
