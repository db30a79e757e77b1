/*
 * Holds a fixed composable lambda that draws the root main background.
 */
package app.activity

import androidx.compose.runtime.Composable
import app.main.content.RootComposable

object ContentHolder {

    val content: (@Composable () -> Unit) = { RootComposable.mainBackground() }
}
