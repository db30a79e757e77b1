package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
id	String	Optional
message	String	Optional
details	String	Optional
timeStamp	String	Optional
retryable	Boolean	Optional
severity	String	Optional
source	String	Optional
 */
@Serializable
@SerialName("de.meldalio.tv.cts.model.CtsServerExceptionResponse")
data class CtsServerExceptionResponse(
    val id:String?=null,
    val  message: String? = null,
    val details: String? = null,
    val timeStamp: String? = null,
    val retryable: Boolean? = null,
    val  severity: String? = null,
    val source: String? = null
)
