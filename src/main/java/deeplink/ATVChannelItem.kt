/*
 * Value type for one Android TV program row; progress, lastEngagement and channelLogo stay null
 * unless filled from watch-next data with app art.
 */
package deeplink

import android.graphics.drawable.Drawable
import android.net.Uri
import java.time.ZonedDateTime

data class ATVChannelItem(
    val id: Long,
    val contentId: String? = null,
    val title: String?,
    val description: String?,
    val backgroundImageUrl: String?,
    val intentUri: Uri?,
    val packageName: String,
    val progress: Float? = null,
    val lastEngagement: ZonedDateTime? = null,
    val channelLogo: Drawable? = null
) {
    /** The program's art, under the name the TV-provider demo reads. */
    val imageUrl: String? get() = backgroundImageUrl
}
