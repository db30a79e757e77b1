/*
 * Describes a user profile as a kotlinx.serialization model in which only id is required and every
 * other field has a null or empty default. It also overrides equals, hashCode and toString by
 * hand. All three walk the same sixteen fields in declaration order. Equal profiles therefore hash
 * equally, and any field that is added must be added to all three methods to keep that true.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName gives this class a serial name that differs from its Kotlin package path.
 */
@Serializable
@SerialName("de.meldalio.tv.cts.model.UserProfileObject")
public data class UserProfileObject (

    val id: String,

    val guid: String? = null,

    val adminDataMap: Map<String, String> = emptyMap(),

    val avatar: Image = Image(),

    val countryCode: String? = null,

    val countryName: String? = null,

    val displayName: String? = null,

    val email: String? = null,

    val firstName: String? = null,

    val lastName: String? = null,

    val householdId: String? = null,

    val headOfHousehold: Boolean? = null,

    val username: String? = null,

    val userId: String? = null,

    val privateDataMap: Map<String, String> = emptyMap(),

    val publicDataMap: Map<String, String> = emptyMap()
) {

    /**
     * Compares by value, field by field, and returns false at the first mismatch. Maps compare by
     * their entries, and avatar compares through Image's own equals.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfileObject) return false

        if (id != other.id) return false
        if (guid != other.guid) return false
        if (adminDataMap != other.adminDataMap) return false
        if (avatar != other.avatar) return false
        if (countryCode != other.countryCode) return false
        if (countryName != other.countryName) return false
        if (displayName != other.displayName) return false
        if (email != other.email) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (householdId != other.householdId) return false
        if (headOfHousehold != other.headOfHousehold) return false
        if (username != other.username) return false
        if (userId != other.userId) return false
        if (privateDataMap != other.privateDataMap) return false
        if (publicDataMap != other.publicDataMap) return false

        return true
    }

    /**
     * Folds each field's hash into a running total that is multiplied by 31 at every step. A null
     * field adds 0. For example, with id hash h and guid null, the total after guid is 31*h.
     */
    public override fun hashCode(): Int {

        // The state variable is typed Any? so one local can hold each field in turn. The non-null
        // fields are hashed without a null check.
        var state: Any? = id
        var result = state.hashCode()
        state = guid
        result = 31 * result + (state?.hashCode() ?: 0)
        state = adminDataMap
        result = 31 * result + state.hashCode()
        state = avatar
        result = 31 * result + state.hashCode()
        state = countryCode
        result = 31 * result + (state?.hashCode() ?: 0)
        state = countryName
        result = 31 * result + (state?.hashCode() ?: 0)
        state = displayName
        result = 31 * result + (state?.hashCode() ?: 0)
        state = email
        result = 31 * result + (state?.hashCode() ?: 0)
        state = firstName
        result = 31 * result + (state?.hashCode() ?: 0)
        state = lastName
        result = 31 * result + (state?.hashCode() ?: 0)
        state = householdId
        result = 31 * result + (state?.hashCode() ?: 0)
        // A Boolean hashes to 1231 for true and 1237 for false, and a null contributes 0, so all
        // three states give different values.
        state = headOfHousehold
        result = 31 * result + (state?.hashCode() ?: 0)
        state = username
        result = 31 * result + (state?.hashCode() ?: 0)
        state = userId
        result = 31 * result + (state?.hashCode() ?: 0)
        state = privateDataMap
        result = 31 * result + state.hashCode()
        state = publicDataMap
        result = 31 * result + state.hashCode()
        return result
    }

    /**
     * Builds "UserProfileObject(id=..., guid=..., ...)" in declaration order. Null fields print as
     * "null".
     */
    public override fun toString(): String {

        var result = ""
        var separator = ""

        // The separator is still empty here, so the first entry has no leading comma. Every later
        // entry is preceded by ", ".
        result += """${separator}id=${id}"""
        separator = ", "
        result += """${separator}guid=${guid}"""
        separator = ", "
        result += """${separator}adminDataMap=${adminDataMap}"""
        separator = ", "
        result += """${separator}avatar=${avatar}"""
        separator = ", "
        result += """${separator}countryCode=${countryCode}"""
        separator = ", "
        result += """${separator}countryName=${countryName}"""
        separator = ", "
        result += """${separator}displayName=${displayName}"""
        separator = ", "
        result += """${separator}email=${email}"""
        separator = ", "
        result += """${separator}firstName=${firstName}"""
        separator = ", "
        result += """${separator}lastName=${lastName}"""
        separator = ", "
        result += """${separator}householdId=${householdId}"""
        separator = ", "
        result += """${separator}headOfHousehold=${headOfHousehold}"""
        separator = ", "
        result += """${separator}username=${username}"""
        separator = ", "
        result += """${separator}userId=${userId}"""
        separator = ", "
        result += """${separator}privateDataMap=${privateDataMap}"""
        separator = ", "
        result += """${separator}publicDataMap=${publicDataMap}"""
        separator = ", "
        return "UserProfileObject($result)"
    }

}
