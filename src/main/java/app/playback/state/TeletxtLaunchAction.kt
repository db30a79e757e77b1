/*
 * Builds a callback that starts one activity of the teletext app by explicit component and passes
 * the channel id in the "channel_id" extra.
 */
package app.playback.state

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import de.meldalio.android.context.AppPackages

internal fun teletxtLaunchAction(context: Context, channelId: String): () -> Unit {
    return {
        // The intent names its component explicitly, so the launch targets that activity rather
        // than going through intent resolution.
        context.startActivity(
            Intent().setComponent(
                ComponentName(
                    AppPackages.TeleTxt.packageName,
                    "de.tara_systems.inaris.teletextviewer.app.MainActivity"
                )
            ).putExtra("channel_id", channelId)
        )
    }
}
