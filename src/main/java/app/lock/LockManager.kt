package app.lock

import parental.model.ParentalUnblockParameter
import parental.model.ParentalUnblockSessionResponse
import pin.cache.ParentalControlCache
import io.reactivex.rxjava3.core.Observable

/** Locks a step behind the parental PIN: the parental unblock service decides, per scenario. */
object LockManager {
    /** Asks the parental unblock service for the request's scenario; a result unlocks only if the session is unblocked. */
    fun requestLock(request: ParentalUnblockParameter): Observable<ParentalUnblockSessionResponse> =
        ParentalControlCache.fetchParentalUnblocks(request)

    /** Ends the unblock of the scenario [lockId], so the next request asks again. */
    fun release(lockId: String) {
        ParentalControlCache.resetParentalUnblocks(scenario = lockId).subscribe()
    }
}
