/*
 * Holds two composable lambdas that run with a DemoPageFrameScope receiver. Each ignores its
 * String argument and renders one page object's content().
 */
package menu

import androidx.compose.runtime.Composable
import app.belvilia.otherdtapps.LibrariesPage
import app.belvilia.otherdtapps.LicensesPage
import pageframe.DemoPageFrameScope

internal object SingletonsA {
    internal val `lambda-1`: @Composable DemoPageFrameScope.(String) -> Unit = { LibrariesPage.content() }
    internal val `lambda-2`: @Composable DemoPageFrameScope.(String) -> Unit = { LicensesPage.content() }
}
