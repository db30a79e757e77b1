package de.meldalio.tv.cts.backend

import Gc.g_2
import app.user.UserChannelData
import de.meldalio.caching.MetaInfoUserState
import meta.info.cache.CachedServiceResult

object OfflineUserStateSupplier : () -> g_2<CachedServiceResult<UserChannelData>> {
    override fun invoke(): g_2<CachedServiceResult<UserChannelData>> {
        // Empty channel data tagged Offline, so callers get a result without contacting the
        // backend.
        return g_2.m0(CachedServiceResult(UserChannelData(), userState = MetaInfoUserState.Offline))
    }
}
