/*
 * Encodes app entries as Tealium JSON, mapping each AppInfo to a TealiumAppInfo inside a
 * TealiumAppList with the default Json instance.
 */
package app.systemmonitoring

import app.info.AppInfo
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

private val json = Json

// Leaves out more optional fields on each pass, then whole entries, until the JSON fits into 5100 characters
fun List<AppInfo>.encodeChannels(): Pair<String, Int> {
	var appList: List<AppInfo> = toMutableList()
	var data: String
	// Level n nulls the first n optional fields, so at level 3 id, channels and ordering are gone.
	var level = 0
	do {
		// By level 10 all nine optional fields are null, so each further pass drops the first
		// entry.
		if (level > 9) {
			appList = appList.drop(1)
		}

		val tealiumAppList = appList.map {
			TealiumAppInfo(
				packageName = it.packageName,
				installationTime = it.installationTime.toEpochMilli().toString(),
				id = if (level > 0) null else it.channelAppId,
				channels = if (level > 1) null else it.channelAppChannels.takeIf { it.isNotEmpty() }?.joinToString(", "),
				ordering = if (level > 2) null else it.ordering.toString(),
				ranking = if (level > 3) null else it.ranking.toString(),
				name = if (level > 4) null else it.label,
				partnerId = if (level > 5) null else it.channelAppPartnerId,
				partnerName = if (level > 6) null else it.channelAppPartnerName,
				description = if (level > 7) null else it.description,
				version = if (level > 8) null else it.version,
			)
		}
		data = json.encodeToString(TealiumAppList(tealiumAppList))
		level++
	} while (data.length > 5100)

	// The count is how many trailing input entries fit.
	return data to appList.size
}
