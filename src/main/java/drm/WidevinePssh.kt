package drm

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class WidevinePssh(
    @ProtoNumber(7) val cryptoPeriodIndex: Int? = null,
    @ProtoNumber(10) val cryptoPeriod: Int? = null,
)
