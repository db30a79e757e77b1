/*
 * Holds the settings used while resolving a Java type: its usage, flexibility, raw flag,
 * annotation-parameter context, the type parameters already visited and a default type. Usage,
 * visited set and default type are also handed to the ErasureTypeAttributes base. Instances never
 * change; every modifier goes through copy and returns a new object. Equality and hashing ignore
 * the visited set, so attributes reached along different type-parameter paths still match.
 */
package javatypes

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility
import kotlin.reflect.jvm.internal.impl.types.TypeUsage

import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.ErasureTypeAttributes

data class JavaTypeAttributes(
        @get:JvmName("howThisTypeIsUsed") val howThisTypeIsUsed: TypeUsage,
        val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
        val isRaw: Boolean = false,
        val isForAnnotationParameter: Boolean = false,
        @get:JvmName("visitedTypeParameters") val visitedTypeParameters: Set<TypeParameterDescriptor>? = null,
        @get:JvmName("defaultType") val defaultType: SimpleType? = null
) : ErasureTypeAttributes(howThisTypeIsUsed, visitedTypeParameters, defaultType) {

    override fun getDefaultType(): SimpleType? {
        return defaultType
    }

    override fun getHowThisTypeIsUsed(): TypeUsage {
        return howThisTypeIsUsed
    }


    override fun getVisitedTypeParameters(): Set<TypeParameterDescriptor>? {
        return visitedTypeParameters
    }

    /**
     * Starts a one-element set when none exists yet, otherwise adds to the existing set; adding a
     * parameter already present leaves the set unchanged.
     */
    override fun withNewVisitedTypeParameter(typeParameter: TypeParameterDescriptor): JavaTypeAttributes {
        return copy(
                visitedTypeParameters = if (visitedTypeParameters != null) visitedTypeParameters + typeParameter else setOf(typeParameter)
        )
    }

    // Copy with a new raw flag
    fun j(isRaw: Boolean): JavaTypeAttributes {
        return copy(isRaw = isRaw)
    }

    /**
     * Copy with a new default type, keeping every other field.
     */
    fun k(defaultType: SimpleType?): JavaTypeAttributes {
        return copy(defaultType = defaultType)
    }

    // Copy with a new flexibility
    fun l(flexibility: JavaTypeFlexibility): JavaTypeAttributes {
        return copy(flexibility = flexibility)
    }

    // The visited type parameters take no part in equality or hashing
    override fun equals(other: Any?): Boolean {
        if (other !is JavaTypeAttributes) {
            return false
        }
        return other.getDefaultType() == getDefaultType() && other.getHowThisTypeIsUsed() == getHowThisTypeIsUsed() && other.flexibility == flexibility &&
                other.isRaw == isRaw && other.isForAnnotationParameter == isForAnnotationParameter
    }

    override fun hashCode(): Int {
        var result = getDefaultType()?.hashCode() ?: 0
        // Each step computes r + 31r + h, that is 32r + h: starting from 0 for a null default
        // type, the usage hash u gives u, then flexibility f gives 32u + f.
        result += result * 31 + getHowThisTypeIsUsed().hashCode()
        result += result * 31 + flexibility.hashCode()
        result += result * 31 + if (isRaw) 1 else 0
        result += result * 31 + if (isForAnnotationParameter) 1 else 0
        return result
    }

}
