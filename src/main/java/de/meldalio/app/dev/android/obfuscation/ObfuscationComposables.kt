/*
 * Holds the screen's content as a composable lambda value that forwards the route scope it
 * receives to Content.
 */
package de.meldalio.app.dev.android.obfuscation

import androidx.compose.runtime.Composable
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent

object ObfuscationComposables {

  /**
   * Composable content that takes a route context.
   */
  val demoPageContent = @Composable { ctx: RouteScope<MainRouterIntent, ObfuscationDemoIntent> ->
    ObfuscationDemo.ObfuscationDemoScreen.Content(ctx)
  }
}
