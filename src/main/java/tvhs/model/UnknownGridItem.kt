package tvhs.model

import de.meldalio.tv.vod.model.tvhs.GridItemType
import kotlinx.serialization.Serializable

// Item in grid that is of unknown type.
@Serializable
object UnknownGridItem : GridItem {
    /**
     * Fixed type; as an object, all unknown items share this one instance.
     */
    override val type = GridItemType.TypeUnknown
}
