// Stand-in for the NPAW P2P WebRTC peer connection (com.npaw.p2p.webrtc): the members PeerManager calls.
package com.npaw.p2p.webrtc

import java.nio.ByteBuffer

interface PeerConnection {
    val id: String?
    fun isConnected(): Boolean
    fun send(buffer: ByteBuffer, binary: Boolean)
    fun close()
}
