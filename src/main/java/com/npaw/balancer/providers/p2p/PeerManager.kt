/*
 * Wraps one peer connection: it frames outgoing payloads with a four-byte header and tracks which
 * segment ids the remote peer has announced. Every send builds the header from a data type, an
 * optional data source id and the local protocol version, then puts header and payload in one
 * buffer for the connection. Segment ids arrive one at a time through addSegment, which caps the
 * set at a given size, or as a whole set through setRemoteKeys; both bump the message counter and
 * timestamp.
 */
package com.npaw.balancer.providers.p2p

import com.npaw.balancer.models.p2p.DataSourceId
import com.npaw.balancer.models.p2p.DataType
import com.npaw.balancer.utils.extensions.balancer
import com.npaw.p2p.webrtc.PeerConnection
import com.npaw.shared.extensions.Log
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.Collections

class PeerManager(private val peer: PeerConnection) {

    private val currentProtocolVersion: Byte = 1
    var peerProtocolVersion: Byte = 1
    var segmentMessages: Long = 0
    var timedOutSegments: Long = 0
    /**
     * Wall-clock millis of the latest segment announcement, set at construction and by addSegment
     * and setRemoteKeys.
     */
    var lastSegmentMessage = System.currentTimeMillis()

    /**
     * Insertion-ordered, so addSegment evicts the earliest-added ids first; resetting swaps in a
     * new set instead of clearing this one.
     */
    private var segmentIdsSet = Collections.synchronizedSet<String>(LinkedHashSet())


    private fun createPrefix(
        type: DataType,
        id: DataSourceId? = null
    ): ByteArray {
        // Header layout is the type byte, the first two bytes of the id's byte form (both 0 when
        // id is null), then the local protocol version.
        return byteArrayOf(
            type.byteValue(),
            id?.toByteArray()?.get(0) ?: 0,
            id?.toByteArray()?.get(1) ?: 0,
            currentProtocolVersion
        )
    }

    private fun send(
        prefix: ByteArray,
        data: ByteArray,
        sendAsBytes: Boolean
    ) {
        require(prefix.size == 4) { "prefix has a fixed size of ${4}" }
        ByteBuffer.allocate(prefix.size + data.size)
            .put(prefix)
            .put(data)
            .also { (it as Buffer).position(0) }
            .run { peer.send(this, sendAsBytes) }
    }

    fun addSegment(segmentId: String, storageSize: Int) {
        segmentMessages++
        lastSegmentMessage = System.currentTimeMillis()
        segmentIdsSet.add(segmentId)
        // Example: with storageSize 3 and ids a, b, c already held, adding d removes a; re-adding
        // an id that is already present does not move it to the end.
        if (segmentIdsSet.size > storageSize) {
            val iterator: MutableIterator<String> = segmentIdsSet.iterator()
            while (iterator.hasNext() && segmentIdsSet.size > storageSize) {
                iterator.next()
                iterator.remove()
            }
        }
    }

    fun addTimeout() {
        timedOutSegments++
    }
    fun closeConnection() {
        Log.balancer.debug("PeerManager: closeConnection() from banning $peerId")
        // Keys are dropped before closing, so hasSegment answers false for this peer afterwards.
        resetRemoteKeys()
        peer.close()
    }

    fun hasSegment(segmentId: String): Boolean = segmentIdsSet.contains(segmentId)

    fun resetRemoteKeys() {
        segmentIdsSet = Collections.synchronizedSet(LinkedHashSet())
    }

    fun segmentIdsSize(): Int {
        return this.segmentIdsSet.size
    }

    fun sendBandwidthTest(randomData: ByteArray) {
        send(
            prefix = createPrefix(DataType.BANDWIDTH_TEST),
            data = randomData,
            sendAsBytes = true
        )
    }

    fun sendData(id: DataSourceId, data: ByteArray) {
        send(
            prefix = createPrefix(DataType.DATA, id),
            data = data,
            sendAsBytes = true
        )
    }

    fun sendMessage(message: String) {
        // Only text messages check the connection first and go out as non-binary; bandwidth tests
        // and data are sent without that check.
        if (peer.isConnected()) {
            send(
                prefix = createPrefix(DataType.MESSAGE),
                data = message.toByteArray(charset = Charset.defaultCharset()),
                sendAsBytes = false
            )
            Log.balancer.debug("PeerMessage: ${peer.id} - sent: $message")
        }
    }

    fun setRemoteKeys(segmentIds: Set<String>) {
        segmentMessages++
        lastSegmentMessage = System.currentTimeMillis()
        segmentIdsSet = Collections.synchronizedSet(segmentIds)
    }

    val peerId: String? get() = peer.id

}
