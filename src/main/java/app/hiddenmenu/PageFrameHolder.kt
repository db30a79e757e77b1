/*
 * Supplies the three selection content lambdas for the hidden menu's side navigation entries, each
 * rendering one hidden component: system, TV and player. Each lambda runs with BoxScope as its
 * receiver, imported here under a local alias.
 */
package app.hiddenmenu

import androidx.compose.runtime.Composable
import app.hidden.components.HiddenPlayerComponent
import app.hidden.components.HiddenSystemComponent
import app.hidden.components.HiddenTvComponent
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope

object PageFrameHolder {
    val frameContentA: @Composable DemoPageFrameScope.(tag: String) -> Unit = {
        HiddenSystemComponent.Render()
    }
    val frameContentB: @Composable DemoPageFrameScope.(tag: String) -> Unit = {
        HiddenTvComponent.Render()
    }
    val frameContentC: @Composable DemoPageFrameScope.(tag: String) -> Unit = {
        HiddenPlayerComponent.renderContent()
    }
}
