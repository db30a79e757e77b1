package app.settings.audio

import androidx.compose.runtime.Composable
import app.navigation.layer.LayerScope
import de.meldalio.android.compose.navigation.Container

/** The languages and subtitles page: [AudioSettings] in the page's container. */
@Composable
fun AudioComponent.Companion.languagesPage() = LayerScope.Container(tag = TAG) { AudioSettings.content(this) }

/** The page whose tag AudioSettings' info area takes. */
val AudioComponent.Companion.holder: AudioComponent.Companion get() = this

/** The tag of a sound page, as AudioSettings names its info area. */
object AudioComponentTag {
    fun tag(holder: AudioComponent.Companion): String = holder.TAG
}
