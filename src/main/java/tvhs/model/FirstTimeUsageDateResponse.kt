/*
 * Serializable response carrying an optional ftuPassedDate, a java.util.Date that is encoded and
 * decoded through Iso8601OffsetSerializer.
 */
package tvhs.model

import de.meldalio.tv.vod.model.ResponseType
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serializers.Iso8601OffsetSerializer
import vod.output.ResourceBaseResponse

@Serializable
@SerialName("de.meldalio.tv.vod.model.tvhs.FirstTimeUsageDateResponse")
data class FirstTimeUsageDateResponse(
    @SerialName("\$type")
    override val type: ResponseType = ResponseType.TypeFirstTimeUsageDate,
    val ftuPassedDate: @Serializable(with = Iso8601OffsetSerializer::class) Date? = null
) : ResourceBaseResponse
