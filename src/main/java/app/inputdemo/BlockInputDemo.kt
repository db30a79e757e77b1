/*
 * Renders the BlockInput demo screen: a text field and a panel keyboard joined by
 * TextFieldKeyboard, with a console log drawn after them. KeyboardDemoState supplies the text
 * model, injected character, layout and actions. TextFieldKeyboard hands back an inputHandler
 * whose textField feeds both the display and the keyboard's case handling, and whose onCaseChanged
 * the keyboard calls. Keyboard clicks and readiness are appended to the state's log lines, which
 * the console renders.
 */
package app.inputdemo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.badge.TextStyleItem
import app.demo4.DemoPageFrame
import app.keyboard.TextFieldKeyboard
import app.keyboard2.PanelKeyboard
import app.lane.ConsoleLog
import app.navigation.layer.ContentLayer
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.BlockInputDemo03Intent

interface BlockInputDemo {
  companion object BlockInputPage {
    /**
     * Colour of each logged click line; contentColor marks the onReady line.
     */
    val backgroundColor = Color.Yellow
    val contentColor = Color.Green

    @Composable
    fun Content(ctx: RouteScope<MainRouterIntent, BlockInputDemo03Intent>) {
      // remember keeps one state across recompositions; without it the log and the typed text
      // would reset on every redraw.
      val state = remember {
        KeyboardDemoState()
      }

      DemoPageFrame {
        // The tag joins TAG and the route's location id, so id 7 gives "BlockInputDemo03__7" and
        // each location gets its own tag.
        Container(
          ContentLayer,
          tag = BlockInputPage.TAG + "__" + ctx.location.id,
        ) {

          TextFieldKeyboard(
            textFieldModel = state.textFieldModel,
            injectedCharacter = state.injectedCharacter
          ) { inputHandler ->

            Column(
              modifier = Modifier,
              verticalArrangement = Arrangement.Top,
              horizontalAlignment = Alignment.CenterHorizontally
            ) {
              // Every size is halved, so the field is 300 by 42 dp, the keyboard 300 dp wide and
              // the console 250 by 200 dp.
              TextStyleItem(
                modifier = Modifier.size(600.dp / 2, 84.dp / 2),
                tag = "textField03",
                textFieldModel = inputHandler.textField,
              )

              // This gap is 16 dp. Each keyboard click below logs its action followed by the
              // character in brackets, as in "[a]", or by nothing after the space when the
              // character is null.
              Spacer(Modifier.height(32.dp / 2))

              //keyboard
              PanelKeyboard(
                tag = "keyboard03",
                modifier = Modifier.width(600.dp / 2),
                layout = state.keyboardLayout,
                focusedChar = inputHandler.focusedChar,
                caseHandler = inputHandler.textField,
                onClick = {
                  state.actionState.addLine("${it.action} ${it.character?.let { "[$it]" } ?: ""}", backgroundColor)
                },
                actions = state.globalActions,
                keepCaps = true,
                onReady = {
                  state.actionState.addLine("onReady", contentColor)
                },
                onCaseChanged = inputHandler.onCaseChanged
              )
            }

            //console lane
            ConsoleLog.Render(
              Modifier
                .size(500.dp / 2, 400.dp / 2)
                .align(Alignment.Center),
              lines = state.actionState
            )

          }
        }
      }
    }
  }
}
