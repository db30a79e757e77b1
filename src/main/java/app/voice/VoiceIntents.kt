package app.voice

import android.content.Intent
import android.net.Uri

/**
 * Holds two ACTION_VIEW intents for the mva scheme URIs voice_ftu and voice_settings. Both are
 * built once, and each getter call returns the same shared instance.
 */
class VoiceIntents {
    companion object {
        private val ftuIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("mva://voice_ftu"))
        private val settingsIntent =
            Intent(Intent.ACTION_VIEW, Uri.parse("mva://voice_settings"))

        /**
         * Also callable as a static method from Java.
         */
        @JvmStatic
        fun getFtuIntent(): Intent {
            return ftuIntent
        }

        @JvmStatic
        fun getSettingsIntent(): Intent {
            return settingsIntent
        }
    }
}
