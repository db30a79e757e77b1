// Stand-in for the NPAW CDN balancer plug-in (com.npaw.balancer; the vendor's SDK, served by no registry): holds the
// OkHttp client that the balancer sends the player's segment requests through, the one the app hands it.
package com.npaw.balancer

import okhttp3.OkHttpClient

class NPAWBalancer {
    val balancer = Balancer()

    class Balancer {
        var client: OkHttpClient? = null
            private set

        fun setCustomOkHttpClient(okHttpClient: OkHttpClient) {
            client = okHttpClient
        }
    }
}
