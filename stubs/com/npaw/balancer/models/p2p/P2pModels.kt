// Stand-in for the NPAW balancer's P2P frame models (com.npaw.balancer.models.p2p): frame type and two-byte source id.
package com.npaw.balancer.models.p2p

enum class DataType(private val code: Byte) {
    MESSAGE(0), DATA(1), BANDWIDTH_TEST(2);

    fun byteValue(): Byte = code
}

class DataSourceId(val value: Int) {
    fun toByteArray(): ByteArray = byteArrayOf((value shr 8).toByte(), value.toByte())
}
