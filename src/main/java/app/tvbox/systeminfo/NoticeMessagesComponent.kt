package app.tvbox.systeminfo

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.lane.TextComposables.StringText
import app.navigation.ResourceIds
import tv.theme.AppTheme

/**
 * The TV box menu's notice messages page (menu.SingletonsF, the menu entry's content): no file holds
 * notices for it, so it shows its heading alone.
 */
object NoticeMessagesComponent {
    @Composable
    fun content() {
        StringText(text = stringResource(ResourceIds.tvBoxNoticeMessages), style = AppTheme.typography.subheading)
    }
}
