/*
 * Fills the {assetId} and {cmlsChannelId} placeholders of a URL template, giving null unless both
 * ids are non-null.
 */
package app.config3

fun String.buildUrl(tmsId: String?, channelServiceId: String?) =
        if (tmsId != null && channelServiceId != null) {
            // Every occurrence is replaced: "/v/{assetId}/{cmlsChannelId}" with "A1" and "C9"
            // gives "/v/A1/C9".
            replace(
                    "{assetId}",
                    tmsId
            ).replace(
                    "{cmlsChannelId}",
                    channelServiceId
            )
        } else {
            null
        }
