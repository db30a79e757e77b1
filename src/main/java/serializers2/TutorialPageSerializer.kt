package serializers2

import de.meldalio.tv.vod.model.tvhs.TutorialFinishPage
import de.meldalio.tv.vod.model.tvhs.TutorialFtuPage
import de.meldalio.tv.vod.model.tvhs.TutorialIntroPage
import de.meldalio.tv.vod.model.tvhs.TutorialPageType
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import tvhs.model.HasDetails

/**
 * Picks the tutorial page class from its "pageType"; a page without one is a plain tutorial page,
 * as TutorialFtuPage's default says.
 */
object TutorialPageSerializer : JsonContentPolymorphicSerializer<HasDetails>(HasDetails::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<HasDetails> {
        val pageType = element.jsonObject["pageType"]?.jsonPrimitive?.content
        return when (TutorialPageType.entries.firstOrNull { it.value == pageType }) {
            TutorialPageType.TutorialIntroPage -> TutorialIntroPage.serializer()
            TutorialPageType.TutorialFinishPage -> TutorialFinishPage.serializer()
            TutorialPageType.TutorialPage, null -> TutorialFtuPage.serializer()
        }
    }
}
