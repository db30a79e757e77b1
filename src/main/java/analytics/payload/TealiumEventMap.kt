/*
 * Builds a map from each Tealium event name to the list of attribute providers whose entries that
 * event's payload carries, by invoking a lambda once at load time. Each list entry pairs a group
 * of event names with one provider, either a named attribute object or an inline lambda that
 * returns name-value pairs. The flatMap splits every group into single event-provider pairs, and
 * groupBy collects them per event, keeping providers in list order. An event named in several
 * groups gets several providers. Groups listing only Ignored attach their provider to that name
 * alone, and EventTimeAttributes goes to every name from getAllEventNames.
 */
package analytics.payload

import cmp.toConsentPairs
import de.meldalio.systemmonitoring.SystemMonitoring.TealiumEventNames

/**
 *  This mapped object describes the complete set of payload attributes for each event.
 */
val TealiumEventMap = {
    val allEvents = TealiumEvents.getAllEventNames()
    listOf<Pair<List<TealiumEventNames>, TealiumAttributes>>(
            //The connection attributes are the same for all trackers
            listOf(TealiumEventNames.AppStatus, TealiumEventNames.ThirdPartyApp,
                    *TealiumEvents.getContentEvents(),
                    *TealiumEvents.getSessionEvents(),
                    *TealiumEvents.getWatchEvents()) to ConnectionAttributes,
            //The device attributes are the same for all trackers
            listOf(TealiumEventNames.AppStatus,
                    TealiumEventNames.DeviceInfo,
                    TealiumEventNames.PurchaseOrRent,
                    TealiumEventNames.ThirdPartyApp,
                    *TealiumEvents.getContentEvents(),
                    *TealiumEvents.getSessionEvents(),
                    *TealiumEvents.getWatchEvents()) to DeviceAttributes,
            //The client attributes are the same for all trackers
            listOf(TealiumEventNames.AppStatus,
                    TealiumEventNames.DeviceInfo,
                    TealiumEventNames.ThirdPartyApp,
                    *TealiumEvents.getContentEvents(),
                    *TealiumEvents.getSessionEvents(),
                    *TealiumEvents.getWatchEvents()) to ClientAttributes,
            //The configuration attributes are the same for all trackers
            listOf(TealiumEventNames.AppStatus,
                    TealiumEventNames.ThirdPartyApp,
                    *TealiumEvents.getContentEvents(),
                    *TealiumEvents.getSessionEvents(),
                    *TealiumEvents.getWatchEvents()) to SettingsAttributes,
            listOf(TealiumEventNames.Ignored) to DeviceTimeAttributes,
            listOf(TealiumEventNames.AppStatus,
                    TealiumEventNames.DeviceInfo,
                    TealiumEventNames.PurchaseOrRent,
                    TealiumEventNames.ThirdPartyApp,
                    *TealiumEvents.getContentEvents(),
                    *TealiumEvents.getSessionEvents(),
                    *TealiumEvents.getWatchEvents()
            ) to SubscriberIdAttributes,
            listOf(TealiumEventNames.AppStatus,
                    TealiumEventNames.ThirdPartyApp,
                    *TealiumEvents.getContentEvents(),
                    *TealiumEvents.getSessionEvents(),
                    *TealiumEvents.getWatchEvents()
            ) to {
                // Reports the one-click recording setting and whether a personalized channel map
                // and favorite channels are set, all read from the lambda's argument.
                listOf(
                        "OneClickRecordingActivated" to it.getRecordingSettings().oneClickRecordingActivated,
                        "PersonalizedChannelmapSet" to it.hasPersonalizedChannelMap,
                        "FavoritesSet" to it.hasFavoriteChannels
                )
            },
            listOf(TealiumEventNames.AppStatus,
                    TealiumEventNames.DeviceInfo,
                    TealiumEventNames.PurchaseOrRent,
                    TealiumEventNames.ThirdPartyApp,
                    *TealiumEvents.getContentEvents(),
                    *TealiumEvents.getSessionEvents(),
                    *TealiumEvents.getWatchEvents()
            ) to {
                // The !! makes this provider throw a NullPointerException when ftvLanmeTra holds
                // no value, so that value must be set before any of these events' payloads are
                // built.
                it.ftvLanmeTra.value!!.run {
                    // Each consent pair becomes Send only when its value is exactly true, while
                    // false and null both become DoNotSend, and the TC string entry is appended
                    // after them.
                    listOf(
                            *toConsentPairs()
                                    .map { it.first to if (it.second == true) "Send" else "DoNotSend" }
                                    .toTypedArray(),
                            "TCStringMTVConsents" to IABTCF_TCString
                    )
                }
            },
            listOf(TealiumEventNames.AppStatus,
                    TealiumEventNames.DeviceInfo,
                    TealiumEventNames.ThirdPartyApp,
                    *TealiumEvents.getContentEvents(),
                    *TealiumEvents.getSessionEvents(),
                    *TealiumEvents.getWatchEvents()
            ) to {
                // The profile keys always carry null values, so every listed event's payload
                // contains these names with no content.
                listOf(
                        "UserProfileId" to null,
                        "UserProfileType" to null,
                        "UserProfileName" to null,
                        "UserProfileGivenName" to null
                )
            },

            listOf(TealiumEventNames.Ignored) to SubscriberAttributes,
            listOf(TealiumEventNames.Ignored) to ProductAttributes,

            listOf(*allEvents) to EventTimeAttributes

    )
            .flatMap { (events, function) ->
                events.map { event -> event to function }
            }
            .groupBy({ it.first }, { it.second })
}()
