/*
 * Groups seven content lambdas with the same (BoxScope, String) shape as the player menu entries,
 * so each fits the onSelectionContent slot of a SideNavigationElement. They open the environment,
 * demo portal, logging, two test-function, diagnostic and last-URLs screens.
 */
package app.hidden.components

import androidx.compose.runtime.Composable
import app.debug2.DemoPortalNavigation
import app.debug2.DiagnosticComponent
import app.debug2.EnvironmentComponent
import app.debug2.LoggingComponent
import app.debug2.TestFunctionsAmazonComponent
import app.debug2.TestFunctionsComponent
import de.meldalio.app.tv.pages.hiddenMenu.subviews.system.LastUrlsScreen
import androidx.compose.foundation.layout.BoxScope

object PlayerSettingsComposables {
    /**
     * As in the other groups, both arguments are ignored, and each lambda only calls its screen's
     * own composable entry point.
     */
    val item1: @Composable (BoxScope, String) -> Unit = { _, _ ->
        EnvironmentComponent.Content()
    }

    val item2: @Composable (BoxScope, String) -> Unit = { _, _ ->
        DemoPortalNavigation.render()
    }

    val item3: @Composable (BoxScope, String) -> Unit = { _, _ ->
        LoggingComponent.show()
    }

    val item4: @Composable (BoxScope, String) -> Unit = { _, _ ->
        TestFunctionsComponent.show()
    }

    val item5: @Composable (BoxScope, String) -> Unit = { _, _ ->
        TestFunctionsAmazonComponent.show()
    }

    val item6: @Composable (BoxScope, String) -> Unit = { _, _ ->
        DiagnosticComponent.Content()
    }

    val item7: @Composable (BoxScope, String) -> Unit = { _, _ ->
        LastUrlsScreen.content()
    }

}
