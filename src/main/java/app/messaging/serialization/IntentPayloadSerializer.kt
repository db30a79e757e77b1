package app.messaging.serialization

import de.meldalio.net.messaging.messages.IntentBelviLia
import de.meldalio.net.messaging.messages.IntentEpg
import de.meldalio.net.messaging.messages.IntentHome
import de.meldalio.net.messaging.messages.IntentLiveTv
import de.meldalio.net.messaging.messages.IntentMoreTvAllPackages
import de.meldalio.net.messaging.messages.IntentPayloadType
import de.meldalio.net.messaging.messages.IntentRecording
import de.meldalio.net.messaging.messages.IntentRecordingList
import de.meldalio.net.messaging.messages.IntentSearch
import de.meldalio.net.messaging.messages.IntentSettings
import de.meldalio.net.messaging.messages.IntentSettingsGarbeLor
import de.meldalio.net.messaging.messages.IntentTv
import de.meldalio.net.messaging.messages.IntentVod
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import messages.Intent2

/**
 * Picks the intent class from the "pathname" of the payload; the pages that take an item id
 * (tv, live VOD, recording playback) share IntentTv.
 */
object IntentPayloadSerializer : JsonContentPolymorphicSerializer<Intent2>(Intent2::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Intent2> {
        val path = element.jsonObject["pathname"]?.jsonPrimitive?.content
        return when (IntentPayloadType.entries.firstOrNull { it.path == path }) {
            IntentPayloadType.appcore_epg -> IntentEpg.serializer()
            IntentPayloadType.appcore_belvilia -> IntentBelviLia.serializer()
            IntentPayloadType.appcore_home -> IntentHome.serializer()
            IntentPayloadType.appcore_livetv -> IntentLiveTv.serializer()
            IntentPayloadType.appcore_moreTvAllPackages -> IntentMoreTvAllPackages.serializer()
            IntentPayloadType.appcore_recording -> IntentRecording.serializer()
            IntentPayloadType.appcore_recordinglist -> IntentRecordingList.serializer()
            IntentPayloadType.appcore_search -> IntentSearch.serializer()
            IntentPayloadType.appcore_settings -> IntentSettings.serializer()
            IntentPayloadType.appcore_settingsmagentatv -> IntentSettingsGarbeLor.serializer()
            IntentPayloadType.appcore_tv,
            IntentPayloadType.appcore_livevod,
            IntentPayloadType.appcore_playrecording -> IntentTv.serializer()
            IntentPayloadType.appcore_vod -> IntentVod.serializer()
            null -> throw SerializationException("Unknown intent pathname '$path'")
        }
    }
}
