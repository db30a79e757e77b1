package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/*
title	String	Optional
description	String	Optional
isException	Boolean	Optional
responseCode	Int	Optional
correlationId	String	Optional
 */
@Serializable
@SerialName("de.meldalio.tv.cts.model.CtsExceptionResponse")
data class CtsExceptionResponse(
    val title: String? = null,
    val description: String? = null,
    val isException: Boolean? = null,
    val responseCode: Int? = null,
    val correlationId: String? = null,
)
