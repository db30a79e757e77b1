/*
 * Holds one composable lambda that ignores its String argument and renders
 * NoticeMessagesComponent's content(). Its receiver is BoxScope under the DemoPageFrameScope
 * alias.
 */
package menu

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope as DemoPageFrameScope
import app.tvbox.systeminfo.NoticeMessagesComponent

internal object SingletonsF {
    internal val `lambda-1`: @Composable DemoPageFrameScope.(String) -> Unit =
        { NoticeMessagesComponent.content() }
}
