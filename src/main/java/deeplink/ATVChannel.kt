/*
 * Plain value type for one Android TV provider channel, filled by getChannels from a provider row.
 */
package deeplink

import android.net.Uri

data class ATVChannel(
    val id: Long,
    val title: String?,
    private val description: String?,
    val packageName: String,
    val internalProviderId: String?,
    val channelSystemKey: String?,
    val imageUrl: String?,
    private val intentUri: Uri?
)
