/*
 * Turns each ServiceResult<MappingIds> in an Observable into a ServiceResult<LoginResult>, keeping
 * LoginResult data and throwing AnonymousAccessDenied, tagged with the result's service version,
 * for PlaybackEvent or any other data.
 */
package de.meldalio.tv.sam3.common

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import account.LoginResult
import account.MappingIds
import account.Sam3LoggedOutResponse as PlaybackEvent
import meta.info.cache.ServiceResult
import meta.info.cache.mapItem

fun <T : ServiceResult<MappingIds>> Observable<T>.mapResponses(): Observable<ServiceResult<LoginResult>> = this.map(ResponseMapper)

private object ResponseMapper : Function<ServiceResult<MappingIds>, ServiceResult<LoginResult>> {
    override fun apply(result: ServiceResult<MappingIds>): ServiceResult<LoginResult> {
        return mapMetaInfo(result)
    }

    // A throw here ends the RxJava stream with onError; PlaybackEvent maps to reason
    // LoggedOutResponse, anything else to Unknown.
    fun mapMetaInfo(metaInfo: ServiceResult<MappingIds>): ServiceResult<LoginResult> = when (val item: MappingIds = metaInfo.data) {
        is LoginResult -> metaInfo.mapItem(ResponseCaster)
        is PlaybackEvent -> throw AnonymousAccessDenied(metaInfo.serviceData.version, reason = AnonymousAccessDenied.AccessDeniedReason.LoggedOutResponse)
        else -> throw AnonymousAccessDenied(metaInfo.serviceData.version, reason = AnonymousAccessDenied.AccessDeniedReason.Unknown)
    }
}

private object ResponseCaster : (MappingIds) -> LoginResult {
    /**
     * Used only in the LoginResult branch, after the type check.
     */
    override fun invoke(it: MappingIds): LoginResult = it as LoginResult
}
