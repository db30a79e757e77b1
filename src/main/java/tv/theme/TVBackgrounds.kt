package tv.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Default background image URLs of the TV screens */
data class TVBackgrounds(
    val A_Background_Default: String = "https://appassets.androidplatform.net/Images/a_background_default.jpg",
    val A_Background_Devices: String = "https://appassets.androidplatform.net/Images/a_background_devices.png",
    val A_Background_Load: String = "https://appassets.androidplatform.net/Images/a_background_load.jpg",
    val A_Background_Login: String = "https://appassets.androidplatform.net/Images/a_background_login.png",
    val A_Background_Black: String = "https://appassets.androidplatform.net/Images/a_background_black.png",
) {
    /** The default page background, used where an item brings no image of its own. */
    val defaultBackground: String get() = A_Background_Default

    /**
     * Looks up a theme color for a background URL by exact string match against this instance's
     * fields. It returns null for every URL other than the load background, including the other
     * defaults.
     */
    @Composable
    fun brushForUrl(url: String): Color? =
        when (url) {
            // Compared against this instance's value, so a copy with a changed load URL matches
            // that new URL.
            A_Background_Load -> AppTheme.colors.secondary()
            else -> null
        }

}
