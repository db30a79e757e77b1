/*
 * Loads channels in limited coroutines after a 1 s delay and turns each into a CycledListItem with
 * its number, its first type "15" image URL and its title cut to 50 characters.
 */
package app.listtest

import app.coroutines.launchLimited
import app.list.ListItem
import app.list.MissingItemFiller
import app.tellavik.ChannelClient
import kotlinx.coroutines.delay

fun retrieveCycleData(model: CycledListModel) {
    launchLimited {
        delay(1000)
        val channels = ChannelClient.fetchChannels().take(model.pageSize)
        model.items = channels.map {
            CycledListItem(
                it.channelNumber,
                it.images.firstOrNull { it.serviceProviderImageType == "15" }?.url,
                it.title.take(50)
            )
        }
    }

}

fun retrieveData(store: CycledListStore, missingIds: List<Int>) {
    store.items = MissingItemFiller.addMissingItems(missingIds, store.items)
    launchLimited {
        delay(1000)
        val channels = ChannelClient.fetchChannels()
        // copyOf pads with nulls or cuts the array to the channel count; each missing id must be
        // below that count.
        val items = store.items.copyOf(channels.size)
        missingIds.forEach {
            val channel = channels.get(it)
            val item = CycledListItem(
                channel.channelNumber,
                channel.images.firstOrNull { it.serviceProviderImageType == "15" }?.url,
                channel.title.take(50)
            )
            items.set(it, ListItem(it, item))
        }
        // Keeps at most pageSize entries; for example, 200 channels with a pageSize of 30 leave
        // 30.
        store.items = items.take(store.pageSize).toTypedArray() as Array<ListItem<CycledListItem>>
    }
}
