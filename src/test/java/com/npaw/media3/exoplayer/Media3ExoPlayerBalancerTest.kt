package com.npaw.media3.exoplayer

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Media3ExoPlayerBalancerTest {
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() = server.close()

    @Test
    fun segmentRequestsCarryTheGivenHeadersWithoutABalancer() {
        server.enqueue(MockResponse.Builder().code(200).body("segment").build())
        val factory = Media3ExoPlayerBalancer(null).getDataSourceFactory(mapOf("X-Token" to "t1"))
        val bytes = DataSource.readToEnd(factory.createDataSource(), DataSpec(Uri.parse(server.url("/seg1.m4s").toString())))
        assertEquals("segment", String(bytes))
        assertEquals("t1", server.takeRequest().headers["X-Token"])
    }
}
