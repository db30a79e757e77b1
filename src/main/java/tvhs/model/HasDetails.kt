/*
 * Models with an optional details URL; the interface serializes through TutorialPageSerializer.
 */
package tvhs.model

import de.meldalio.tv.vod.model.OutputUrl
import kotlinx.serialization.KSerializer
import serializers2.TutorialPageSerializer

interface HasDetails {

    fun getDetails(): OutputUrl?

    companion object {
        fun serializer(): KSerializer<HasDetails> = TutorialPageSerializer
    }
}
