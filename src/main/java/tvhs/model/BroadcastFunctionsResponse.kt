package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import java.time.ZonedDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.ZonedDateTimeSerializer
import vod.output.ResourceBaseResponse

/**
 * Response describing the functions available for a broadcast.
 *
 * @property type type of resource
 * @property buttons buttons
 * @property start start time
 * @property end end time
 * @property logicalChannelId logical channel id
 * @property recordingAllowed recording allowed
 */
@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.BroadcastFunctionsResponse")
data class BroadcastFunctionsResponse constructor(
    /**
     * Holds the type of the object.
     */
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeBroadcastFunctions,
    /**
     * Holds the link structure for the possible buttons on a broadcast.
     */
    val buttons: BroadcastButtons = BroadcastButtons(),
    /**
     * Holds the broadcast start time.
     */
    @Serializable(with = ZonedDateTimeSerializer::class)
    val start: ZonedDateTime? = null,
    /**
     * Holds the broadcast end time.
     */
    @Serializable(with = ZonedDateTimeSerializer::class)
    val end: ZonedDateTime? = null,
    /**
     * Holds the logical channel id.
     */
    val logicalChannelId: String? = null,
    /**
     * If you can record this broadcast.
     */
    val recordingAllowed: Boolean = false

) : ResourceBaseResponse
