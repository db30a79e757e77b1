package app.hidden.components

import androidx.compose.runtime.Composable
import app.debug2.DemoPortalNavigation
import app.debug2.DiagnosticComponent
import app.debug2.EnvironmentComponent
import app.debug2.LoggingComponent
import app.debug2.TestFunctionsAmazonComponent
import app.debug2.TestFunctionsComponent
import de.meldalio.app.tv.pages.hiddenMenu.subviews.system.LastUrlsScreen
import z.a_2

/**
 * These have the same lambda shape as the player menu entries, and both arguments are ignored. The
 * numbered names say nothing about the screen shown, so go by the call each one makes.
 */
object PlayerSettingsComposables {
    val item1: @Composable (a_2, String) -> Unit = { _, _ ->
        EnvironmentComponent.content()
    }

    val item2: @Composable (a_2, String) -> Unit = { _, _ ->
        DemoPortalNavigation.defaultHost()
    }

    val item3: @Composable (a_2, String) -> Unit = { _, _ ->
        LoggingComponent.instance()
    }

    val item4: @Composable (a_2, String) -> Unit = { _, _ ->
        TestFunctionsComponent.instance()
    }

    val item5: @Composable (a_2, String) -> Unit = { _, _ ->
        TestFunctionsAmazonComponent.instance()
    }

    val item6: @Composable (a_2, String) -> Unit = { _, _ ->
        DiagnosticComponent.content()
    }

    val item7: @Composable (a_2, String) -> Unit = { _, _ ->
        LastUrlsScreen.contentInstance()
    }

}
