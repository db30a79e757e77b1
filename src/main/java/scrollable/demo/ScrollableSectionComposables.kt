/*
 * Collects the demo's composable lambdas as fields of one object so callers can pass them around
 * as values. One lambda takes a RouteScope typed by MainRouterIntent and
 * ScrollableSectionDemo1Intent and renders the registered demo screen. Each of the other lambdas
 * takes a PositionTracker and forwards it unchanged to the matching ButtonNN content object, which
 * applies it to one of its boxes.
 */
package scrollable.demo

import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.scrollable.ScrollableSectionDemo1Intent
import androidx.compose.runtime.Composable
import app.lane.PositionTracker

object ScrollableSectionComposables {
    /**
     * Renders ScrollableSectionDemo1Screen's content through RegisteredItemContent.
     */
    val registeredItemLambda = @Composable { scope: RouteScope<MainRouterIntent, ScrollableSectionDemo1Intent>  ->
        RegisteredItemContent.renderRegisteredItem()
    }

    val button01Lambda = @Composable { scope: PositionTracker  ->
        Button01Content.renderButton01(scope)
    }

    val button02Lambda = @Composable { scope: PositionTracker  ->
        Button02Content.renderButton02(scope)
    }

    val button03Lambda = @Composable { scope: PositionTracker  ->
        Button03Content.renderButton03(scope)
    }

    val button04Lambda = @Composable { scope: PositionTracker  ->
        Button04Content.renderButton04(scope)
    }

    val button05Lambda = @Composable { scope: PositionTracker  ->
        Button05Content.renderButton05(scope)
    }

    /**
     * One lambda serves both "btn06" and "btn07", since they share a single tracked box.
     */
    val button06And07Lambda = @Composable { scope: PositionTracker  ->
        Button06And07Content.renderButtons06And07(scope)
    }
}
