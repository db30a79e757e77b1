/*
 * Shows a demo page that drives a PanelKeyboard from a shared KeyboardState and logs what happens.
 * Four edge buttons switch the keyboard's layout, and a MultiTapKeypad sets the character passed
 * to the keyboard. Layout changes, key clicks and the keyboard's ready signal each append a line
 * to the state's log buffer, with a colour per event kind. A ConsoleLog view in the bottom-right
 * corner shows that buffer. Everything stays in sync through recomposition, because the layout and
 * character are Compose state.
 */
package app.inputdemo

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.badge.EditableTextState
import app.demo4.DemoPageFrame
import app.keyboard.MultiTapKeypad
import app.keyboard2.PanelKeyboard
import app.lane.ConsoleLog
import app.navigation.layer.LayerScope
import app.ui.button.ButtonComponents
import app.ui.button.TaggedButton
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.molecules.keyboard.KeyboardLayouts
import de.meldalio.app.dev.uidesign.input.PanelKeyboardDemo01Intent

interface PanelKeyboardDemo {

  companion object {

    /**
     * Log colours: primary for onReady, secondary for layout switches, tertiary for key clicks.
     */
    private val primaryColor = Color.Green
    private val secondaryColor = Color.Cyan
    private val tertiaryColor = Color.Yellow

    @Composable
    fun Content(ctx: RouteScope<MainRouterIntent, PanelKeyboardDemo01Intent>) {
      // remember keeps one KeyboardState across recompositions of this page. Without it, each
      // recomposition would reset the layout, the character and the log.
      val keyboardState = remember { KeyboardState() }
      DemoPageFrame {
        // The container id joins the demo tag and the route location id with "__", giving
        // "PanelKeyboardDemo01__" followed by the location id.
        LayerScope.Container(id = tag() + "__" + ctx.location.id,
        ) {
          // Sizes in dp: the buttons get 24dp top padding, and the keyboard starts 200dp below the
          // top with a width of 300dp.
          val EXAMPLE_WIDTH = 600.dp
          val EXAMPLE_MAX_HEIGHT = 400.dp
          val EXAMPLE_MIN_HEIGHT = 48.dp

          // Each of the four buttons sits at a different edge, sets one layout and logs the layout
          // name in the secondary colour.
          ButtonComponents.TaggedButton(
            tag = "btnStart",
            modifier = Modifier.align(Alignment.CenterStart)
              .padding(top = EXAMPLE_MIN_HEIGHT / 2),
            text = "Switch to EMAIL-Layout",
            onClick = {
              keyboardState.layout = KeyboardLayouts.EMAIL
              keyboardState.controllerState.addLine("EMAIL-Layout", secondaryColor)
            },
          )
          ButtonComponents.TaggedButton(
            tag = "btnTop",
            modifier = Modifier.align(Alignment.TopCenter)
              .padding(top = EXAMPLE_MIN_HEIGHT / 2),
            text = "Switch to PASSWORD-Layout",
            onClick = {
              keyboardState.layout = KeyboardLayouts.PASSWORD
              keyboardState.controllerState.addLine("PASSWORD-Layout", secondaryColor)
            },
          )

          ButtonComponents.TaggedButton(
            tag = "btnEnd",
            modifier = Modifier.align(Alignment.CenterEnd)
              .padding(top = EXAMPLE_MIN_HEIGHT / 2),
            text = "Switch to SEARCH-Layout",
            onClick = {
              keyboardState.layout = KeyboardLayouts.SEARCH
              keyboardState.controllerState.addLine("SEARCH-Layout", secondaryColor)
            },
          )
          ButtonComponents.TaggedButton(
            tag = "btnBottom",
            modifier = Modifier.align(Alignment.BottomCenter)
              .padding(top = EXAMPLE_MIN_HEIGHT / 2),
            text = "Switch to STANDARD-Layout",
            onClick = {
              keyboardState.layout = KeyboardLayouts.STANDARD
              keyboardState.controllerState.addLine("STANDARD-Layout", secondaryColor)
            },
          )

          // Only the tapped character is kept, and the action is ignored. The character then flows
          // into PanelKeyboard as its initialCharacter on the next recomposition.
          MultiTapKeypad { c, action ->
            keyboardState.character = c
          }

          // This shares TopCenter alignment with the PASSWORD button, but the 200dp top padding
          // places it below that button.
          PanelKeyboard(
            tag = "keyboard01",
            modifier = Modifier.align(Alignment.TopCenter).padding(top = EXAMPLE_MAX_HEIGHT / 2).width(EXAMPLE_WIDTH / 2),
            keyboardLayout = keyboardState.layout,
            testText = EditableTextState(),
            initialCharacter = keyboardState.character ?: ' ',
            onClick = { clickedKey ->
              keyboardState.controllerState.addLine("${clickedKey.action} ${clickedKey.character?.let { "[$it]" } ?: ""}", tertiaryColor)
            },
            isNestedScrollable = true,
            onReady = {
              keyboardState.controllerState.addLine("onReady", primaryColor)
            },
          )

          // The log view is 250dp by 200dp in the bottom-right corner and renders the same buffer
          // the callbacks write to.
          ConsoleLog.LogView(
            Modifier.size(500.dp / 2, EXAMPLE_MAX_HEIGHT / 2).align(Alignment.BottomEnd),
            keyboardState.controllerState,
          )
        }
      }
    }
  }

}
