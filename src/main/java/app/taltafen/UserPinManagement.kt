/*
 * Renders the PIN management settings section as a Compose UI. It draws an info area with a title,
 * explanatory text and an info block, and puts a footer list of two page links under it. The
 * change link is autofocused and starts ChangeUserPinIntent, and the reset link starts
 * ResetUserPinIntent, both through the route scope's history. The section's tag comes from the TAG
 * extension property on this companion, which is declared in UserPinTag.kt.
 */
package app.taltafen

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.infoarea.compose.InfoArea
import app.infoarea.compose.T_Settings
import app.navigation.ResourceIds
import compose.router.RouteScope
import de.meldalio.android.compose.intents.ChangeUserPinIntent
import de.meldalio.android.compose.intents.GarbeLorSettingIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.intents.ResetUserPinIntent
import de.meldalio.android.testing.TestTags
import androidx.compose.ui.res.stringResource
import ui.pagelink.PageLinkData
import ui.pagelink.PageLinkList
import androidx.compose.ui.unit.Dp

interface UserPinManagement {

    /**
     * The companion is named so that UserPinTag.kt can attach TAG to it as an extension property.
     */
    companion object UserPinManagementContent {
        /**
         * Composable entry point: ctx supplies the navigation history that the footer links use to
         * start their intents.
         */
        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, GarbeLorSettingIntent>) {
            // TAG resolves here through the companion as implicit receiver, and the footer's link
            // list is given a fixed width of 981 dp halved, which is 490.5 dp.
            InfoArea.T_Settings(
                tag = TAG,
                title = stringResource(ResourceIds.pinManagementTitle),
                infoText = stringResource(ResourceIds.pinManagementText),
                content = InfoArea.InfoAreaInfo(
                    textContent = stringResource(ResourceIds.pinInfoTextContent),
                    info = stringResource(ResourceIds.pinInfo)
                ),
                testTag = TestTags.SETTINGS_MYMAGENTATV_PINMANAGEMENT_HEADLINE,
                footer = {
                    val pinLinks: List<PageLinkData> = listOf(
                        PageLinkData(
                            id = "pagelinkPINChange",
                            text = stringResource(ResourceIds.pinChange),
                            autofocus = true
                        ) {
                            // Fires asynchronously from the click callback, so this composition
                            // does not wait for navigation.
                            ctx.history.startIntentAsync(ChangeUserPinIntent())
                        },
                        PageLinkData(
                            id = "pagelinkPINReset",
                            text = stringResource(ResourceIds.pinReset)
                        ) {
                            // Reset follows the same path as change, differing only in the intent
                            // started.
                            ctx.history.startIntentAsync(ResetUserPinIntent())
                        }
                    )
                    PageLinkList(
                        items = pinLinks,
                        testTag = TestTags.SETTINGS_PINMANAGEMENT_PAGELINK,
                        modifier = Modifier.width(Dp(981f) / 2)
                    )
                }
            )
        }
    }
}
