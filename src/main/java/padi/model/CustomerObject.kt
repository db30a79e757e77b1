package padi.model

import kotlinx.serialization.Serializable

/** Who a PADI request is made for: the customer's id and the kind of id it is. */
@Serializable
data class CustomerObject(
    val customerID: String,
    val customerIdType: String
)
