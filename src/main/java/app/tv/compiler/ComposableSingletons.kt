/*
 * Holds shared composable lambdas: tenger calls OverlayCompilerScreen on Screen.DEFAULT with its
 * props, while lambda1 draws nothing.
 */
package app.tv.compiler

import androidx.compose.runtime.Composable
import app.dialog.DialogProps as AdditiveSubsample
import app.overlay.OverlayCompilerModel
import app.overlay.OverlayCompilerScreen
import app.overlay.Screen

object ComposableSingletons {
    val tenger: @Composable (AdditiveSubsample<OverlayCompilerModel>) -> Unit = {
        Screen.DEFAULT.OverlayCompilerScreen(it)
    }

    val lambda1: @Composable () -> Unit = { }
}
