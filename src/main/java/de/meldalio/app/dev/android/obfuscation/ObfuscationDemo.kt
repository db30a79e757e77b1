/*
 * Renders a demo page that shows, as text lines, the runtime simple names of several classes and
 * of a caught exception. Content nests a centered column inside DemoPageFrame and a Container
 * whose id combines the screen tag with the current route location id.
 */
package de.meldalio.app.dev.android.obfuscation

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import app.demo4.DemoPageFrame
import app.demo4.DemoPortal
import app.keyboard.Spacings
import app.lane.TextComposables.StringText
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container

interface ObfuscationDemo {

  class ObfuscationDemoError(message: String) : Throwable(message)

  enum class ObfuscationDemoEnum { Obfuscation1, Obfuscation2 }

  /**
   * The context parameter allows to inspect the actuall route.
   */
  companion object ObfuscationDemoScreen {
    @Composable
    fun Content(ctx: RouteScope<MainRouterIntent, ObfuscationDemoIntent>) {
      /**
       * A minimal content screen.
       */
      DemoPageFrame {
        // The tag and location id are joined by two underscores, so tag T with location id 7 gives
        // T__7.
        LayerScope.Container(id = "${ObfuscationDemoScreen.tag()}__${ctx.location.id}") {
          Column(
            verticalArrangement = Spacings.medium,
            horizontalAlignment = Alignment.CenterHorizontally
          ) {
            StringText("Show obfuscation")

            StringText("ObfuscationDemoIntent: ${ObfuscationDemoIntent::class.simpleName}")

            // The error text is computed once and kept across recompositions.
            val errorText = remember {
              try {
                throw ObfuscationDemo.ObfuscationDemoError("Hello World")
              } catch (e: Throwable) {
                // The text is simple name, space, message, space; a null simple name or message
                // would show up as null in the concatenation.
                e::class.simpleName + " " + e.message + " "
              }
            }
            StringText("errorText: $errorText")

            // This prints the simple name of the enum class, not the constant's name; the
            // constant's name is appended as a fixed literal.
            StringText("enumText: " + ObfuscationDemo.ObfuscationDemoEnum.Obfuscation1::class.simpleName + " Obfuscation1")

            StringText("ObfuscationDemo: ${ObfuscationDemo::class.simpleName}")

            StringText("DemoPortal: ${DemoPortal::class.simpleName}")
          }
        }
      }
    }
  }

}
