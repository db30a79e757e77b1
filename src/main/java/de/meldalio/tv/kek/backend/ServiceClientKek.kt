/*
 * Sends a set-KEK request to a backend over HTTP and returns the decoded reply together with
 * request metadata. setKek runs inside performance monitoring and builds headers and a JSON body.
 * It posts them through MetaInfoScope.withServerError, which turns any status other than success
 * into a KEK BFF error. withMetaInfo then decodes the body, maps decoding failures to errors, and
 * pairs the value with the request time and status code.
 */
package de.meldalio.tv.kek.backend

import cache.MetaInfoSourceData
import app.codeid.CodeIDBase
import de.meldalio.errorhandling.IllegalArgumentException
import de.meldalio.net.http.HttpHeaders
import de.meldalio.net.http.HttpStatusCodes
import de.meldalio.net.http.client.RestClient
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.tv.kek.common.KekBffAuthenticationError
import de.meldalio.tv.kek.common.KekBffBadGatewayError
import de.meldalio.tv.kek.common.KekBffBadResponseError
import de.meldalio.tv.kek.common.KekBffUnknownError
import dnscache.RestResponse
import app.errors.tryCatchLog
import kek.KekService
import kek.model.SetKekParams
import kek.model.SetKekRequest
import kek.model.SetKekResponse
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import meta.info.cache.MetaInfoVersion
import meta.info.cache.MetaInfoServiceData as ServiceData
import meta.info.cache.ServiceResult
import app.monitoring.context.SystemMonitoringParameter
import app.request.body.JsonContent
import app.result.getOrElse
import app.result.getOrThrow
import app.userdata.measurePerformanceAndCaptureError
import java.net.URI
import java.util.Date

class ServiceClientKek : KekService {
  companion object {
    /**
     * The session ID is read from SystemMonitoringEvents at call time rather than passed in. The
     * SMS KEK token travels as the auth token header.
     */
    private fun createHeaders(callId : String, deviceModel : String, apiKey : String, countryCode : String, smsKekToken : String): List<Pair<String, String>> {
        return listOf(
            HttpHeaders.XDtCallId.value to callId,
            HttpHeaders.XDtSessionId.value to SystemMonitoringEvents.sessionId,
            HttpHeaders.XDtDeviceModel.value to deviceModel,
            HttpHeaders.XDtApiKey.value to apiKey,
            HttpHeaders.XDtCountryCode.value to countryCode,
            HttpHeaders.XDtAuthToken.value to smsKekToken
        )
      }
    /**
     * Unknown keys in response bodies are skipped, so extra server fields do not make decoding
     * fail.
     */
    private val json = Json {
      ignoreUnknownKeys = true
    }

    // Runs the request and wraps the parsed response together with request time and status code.
    private suspend fun <T> withMetaInfo(
        version: MetaInfoVersion,
        cb: suspend MetaInfoScope.() -> MetaInfoSourceData<T>
    ): ServiceResult<T & Any> {
      // This is captured before cb runs, so it marks when the request started, not when parsing
      // finished.
      val requestTime = Date()
      val sourceData = MetaInfoScope(version).cb()
      val restResponse = sourceData.responseJson
      val response = sourceData.response
      // Decoding happens here, outside cb, and any exception from it becomes
      // KekBffBadResponseError. HTTP status errors thrown earlier by withServerError propagate
      // unchanged because they are raised outside this runCatching.
      val result = runCatching { response() }
      val value = result.getOrElse { throw KekBffBadResponseError(version = version) }
          .tryCatchLog(TAG) { throw KekBffUnknownError(cause = it, version = version) }
          .getOrThrow()

      return ServiceResult(value,  ServiceData(requestTime = requestTime, statusCode = restResponse.statusCode))
    }
  }

  /**
   * These are the operation codes given to monitoring; SetKek tags each setKek measurement.
   */
  enum class CodeIDs(
      override val id: Int,
      override val title: String,
  ) : CodeIDBase {
    SetKek(1, "setKek");
  }

  private data class MetaInfoScope(private val version: MetaInfoVersion) {
    /**
     * Only 200 and 201 return the response. 502 and 401 map to dedicated errors, and any other
     * status raises KekBffBadResponseError with the status and response text in its message.
     */
    suspend fun withServerError(cb: suspend () -> RestResponse): RestResponse {
      val response = cb()
      return when (response.statusCode) {
        HttpStatusCodes.OK,
        HttpStatusCodes.Created -> response

        HttpStatusCodes.BadGateway -> throw KekBffBadGatewayError(version = version)
        HttpStatusCodes.Unauthorized -> throw KekBffAuthenticationError(version = version)
        else -> throw KekBffBadResponseError("KEK BFF returned ${response.statusCode} - ${response.responseText}", version = version)
      }
    }
  }

  override suspend fun setKek(params: SetKekParams, version: MetaInfoVersion, monitoringParams: SystemMonitoringParameter): ServiceResult<SetKekResponse> {
    // The whole call, including the token check and decoding, runs inside this wrapper, so errors
    // thrown below propagate through it.
    return SystemMonitoringEvents.measurePerformanceAndCaptureError(
        classID = classID,
        codeID = CodeIDs.SetKek,
        monitoringParams = monitoringParams,
    ) {
      withMetaInfo(
          version,
          cb = {
            val restResponse = withServerError {
              // A missing smsKekToken throws before any request is sent. callId comes from the
              // argument of the monitoring lambda.
              val headers = createHeaders(it.callId, params.deviceModel, params.apiKey, params.countryCode, params.smsKekToken ?: throw IllegalArgumentException("smskek token cannot be null"))
              val body = JsonContent(json.encodeToString(SetKekRequest.serializer(), SetKekRequest(params)))
              // postEx runs with that same monitoring argument as its receiver.
              with(it) { RestClient.postEx(
                  URI(params.url),
                  headers,
                  null,
                  entity = body,
              ) }
            }

            MetaInfoSourceData(restResponse, {
                // A null response text is decoded as an empty object. This lambda only runs later,
                // when withMetaInfo invokes it.
                json.decodeFromString(SetKekResponse.serializer().nullable, restResponse.responseText ?: "{}")
            })
          },
      )
    }
  }
}
