/*
 * Serializable response in which every field defaults to null, so any field missing from the input
 * decodes as null instead of failing.
 */
package padi.model

import kotlinx.serialization.Serializable

@Serializable
data class PADIResponse (
    val message : String? = null,
    val errorcode : Int? = null,
    val errorinformation : String? = null,
    val returncode : Int? = null,
    val payload : Payload? = null
){
    companion object
}
