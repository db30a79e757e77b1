/*
 * Holds a serializable authorization requirement with three optional fields: type, realm and an
 * authorize URL, each defaulting to null. Value semantics are written by hand. equals compares the
 * three fields, hashCode combines them, and toString prints them.
 */
package de.meldalio.tv.vod.model

import kotlinx.serialization.Serializable

@Serializable
class AuthorizationRequirementModel
(private val type: String? = null,
 /**
  * Realm of the authorization process
  */
 private val realm: String? = null,
 private val authorize: OutputUrl? = null
)
{
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        // The is-check also rejects null; Kotlin classes are final by default, so no subclass can
        // slip through.
        if (other !is AuthorizationRequirementModel) return false

        if (type != other.type) return false
        if (realm != other.realm) return false
        if (authorize != other.authorize) return false

        return true
    }

    override fun hashCode(): Int
    {
        // A null field adds 0, so an instance with all fields null hashes to 0, which matches
        // equals treating two nulls as equal.
        var result = type?.hashCode() ?: 0
        result = 31 * result + (realm?.hashCode() ?: 0)
        result = 31 * result + (authorize?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String
    {
        return "AuthorizationRequirementModel(type=$type, realm=$realm, authorize=$authorize)"
    }

    companion object
}
