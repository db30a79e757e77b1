package deeplink

import android.content.Context

/**
 * The reader's calls in the form its callers use: the context handed in first
 * (`AtvChannelReader.getChannels(context)`, `getChannelItems(context, id, count)`).
 */
object AtvChannelReader {
    fun getChannels(context: Context): List<ATVChannel> = context.getChannels()

    fun getChannelItems(context: Context, channelId: Long, count: Int): List<ATVChannelItem> =
        context.getChannelItems(channelId, count)

    fun getChannelItemsWithArt(context: Context, count: Int): List<ATVChannelItem> =
        context.getChannelItemsWithArt(count)

    fun deleteChannelItem(context: Context, item: ATVChannelItem): Int = context.deleteChannelItem(item)

    fun insertTestProgram(context: Context, uri: String) = context.insertTestProgram(uri)
}

fun getChannelItems(context: Context, channelId: Long, count: Int): List<ATVChannelItem> =
    context.getChannelItems(channelId, count)
