package signing

import io.reactivex.rxjava3.core.Observable

/**
 * Loads the watermark for a watermark session id (WSI); TelviTro shows what it answers. The app
 * provides one through [localState].
 */
interface GridConfig {
    fun load(wsi: String): Observable<ActionResult>
}
