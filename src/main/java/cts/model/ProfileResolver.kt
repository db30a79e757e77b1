package cts.model

import de.meldalio.tv.cts.model.Program

fun Program.resolveProfile(subscriberType: String?, clientModel: String?): Program = with(originalIds) {
	val profile = when {
		// Without an FTV id, the first related VOD id is used; an empty list yields null.
		this?.ftvRelatedVODContentID == null -> this?.relatedVODContentIDs?.firstOrNull()
		subscriberType == null || clientModel == null -> null
		// The subscriber type's entry holds a comma-separated list of client models
		relatedVodSubscriptions.entries.firstOrNull { (subType, _) ->
			subType.lowercase() == subscriberType.lowercase()
		}?.value?.split(",")?.any { client ->
			client.lowercase().trim() == clientModel.lowercase()
		} == true -> originalIds?.ftvRelatedVODContentID
		else -> null
	}
	// A null profile also clears tvSeasonId.
	copy(tvSeasonId = profile)
}
