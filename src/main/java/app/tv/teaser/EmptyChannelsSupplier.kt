package app.tv.teaser

import feeds.LogicalChannelData
import io.reactivex.rxjava3.core.Observable

/**
 * Supplies empty channel data when the channels can't be accessed.
 */
internal object EmptyChannelsSupplier : Function0<Observable<LogicalChannelData>> {
    /**
     * Emits exactly one empty LogicalChannelData, then completes.
     */
    override fun invoke(): Observable<LogicalChannelData> {
        return Observable.just(LogicalChannelData.empty)
    }
}
