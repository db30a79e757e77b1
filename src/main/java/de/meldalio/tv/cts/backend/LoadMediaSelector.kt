package de.meldalio.tv.cts.backend

import app.config3.CtsConfiguration
import app.userdata.SystemMonitorRequest
import cts.model.MediaSelectorParams
import cts.model.CtsSmilInfo as SmilInfo
import cts.model.CtsConcurrencyInfo
import cts.model.UserToken
import cache.MetaInfoSourceData
import de.meldalio.net.http.client.RestClient
import dnscache.RestClientOptions
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.InputSource
import java.io.StringReader
import java.net.URI
import meta.info.cache.MetaInfoVersion
import meta.info.cache.ServiceResult

/**
 * tokenResult may be null or lack service data; the playlist is still requested.
 */
suspend fun SystemMonitorRequest.loadMediaSelector(
    tokenResult: ServiceResult<UserToken>?,
    params: MediaSelectorParams,
    config: CtsConfiguration,
    clientOptions: RestClientOptions,
    session: SyncSession
): ServiceResult<SmilInfo> {
    // Without a version from the token result, the shared version counter is used
    val version = tokenResult?.serviceData?.version ?: MetaInfoVersion.current()
    // The chosen version goes with the meta info; the answer is SMIL (XML), so no JSON error check.
    return ServiceClientCTS.withMetaInfo(useGenericErrorHandling = false, version = version) {
        val response = withServerError {
            val headers = tokenResult?.data?.authorizationHeadersFromConfig(config).orEmpty() + with(ServiceClientCTS) { metaInfo() }
            RestClient.getEx(URI(params.selectorUrl), headers, listOf("format" to "SMIL", "formats" to "MPEG-DASH"), options = clientOptions)
        }
        MetaInfoSourceData(response, { parseSmil(response.responseText.orEmpty()) })
    }
}

/**
 * Reads the media selector's SMIL playlist: the stream is the first video (or ref) source, its
 * params carry the error (exception) and the concurrency lock of the stream.
 */
internal fun parseSmil(text: String): SmilInfo {
    val document = ServiceClientCTS.documentBuilderFactory.newDocumentBuilder().parse(InputSource(StringReader(text)))
    val source = (document.getElementsByTagName("video").item(0) ?: document.getElementsByTagName("ref").item(0)) as Element?
    val params = source?.getElementsByTagName("param")?.let { list -> (0 until list.length).map { list.item(it) } }.orEmpty()
    fun param(name: String) = params.findChildValue(name, "value")
    val concurrency = param("concurrencyServiceUrl")?.let { url ->
        CtsConcurrencyInfo(
            instance = param("concurrencyInstance").orEmpty(),
            updateLockInterval = param("updateLockInterval")?.toIntOrNull() ?: 30,
            lockId = param("lockId"),
            sequenceToken = param("lockSequenceToken"),
            lock = param("lock"),
            serviceBaseUrl = url
        )
    }
    val error = param("exception")
    return SmilInfo(
        releasePid = param("pid"),
        streamUrl = if (error == null) source?.getAttribute("src")?.takeIf { it.isNotEmpty() } else null,
        concurrency = concurrency,
        errorInfo = error,
        licenseUri = param("licenseUrl")
    )
}
