package app.wsi

import de.meldalio.util.log.Logger
import signing.ActionResult
import java.util.Base64

/** What the watermark view shows for a WSI: its blob, decoded; nothing while there is none. */
object WsiInfo {
    fun create(wsi: String, blob: String?): ActionResult {
        Logger.d("WsiInfo") { "watermark of $wsi: ${if (blob == null) "none" else "${blob.length} characters"}" }
        return if (blob == null) ActionResult.Idle else ActionResult.Success(Base64.getDecoder().decode(blob))
    }
}
