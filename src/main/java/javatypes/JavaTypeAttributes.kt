package javatypes

import Dd.V_2

import cd.a0_2

import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeFlexibility
import kotlin.reflect.jvm.internal.impl.types.TypeUsage

import re.M_2
import re.w_2

data class JavaTypeAttributes(
        val howThisTypeIsUsed: TypeUsage,
        val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
        val isRaw: Boolean = false,
        val isForAnnotationParameter: Boolean = false,
        val visitedTypeParameters: Set<V_2>? = null,
        val defaultType: M_2? = null
) : w_2(howThisTypeIsUsed, visitedTypeParameters, defaultType) {

    override fun a(): M_2? {
        return defaultType
    }

    override fun b(): TypeUsage {
        return howThisTypeIsUsed
    }


    override fun c(): Set<V_2>? {
        return visitedTypeParameters
    }

    /**
     * Only visitedTypeParameters differs in the copy; a null set and an existing set go through
     * different a0_2 calls.
     */
    override fun d(typeParameter: V_2): JavaTypeAttributes {
        return copy(
                visitedTypeParameters = if (visitedTypeParameters != null) a0_2.m(visitedTypeParameters, typeParameter) else a0_2.c(typeParameter)
        )
    }

    // Copy with a new raw flag
    fun j(isRaw: Boolean): JavaTypeAttributes {
        return copy(isRaw = isRaw)
    }

    override fun k(defaultType: M_2?): JavaTypeAttributes {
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
        return other.a() == a() && other.b() == b() && other.flexibility == flexibility &&
                other.isRaw == isRaw && other.isForAnnotationParameter == isForAnnotationParameter
    }

    /**
     * Hashes exactly the fields equals compares, so equal attributes get equal hashes. Each step
     * is result * 32 + field: from result 1, a field hash of 5 gives 37. Int overflow wraps
     * silently.
     */
    override fun hashCode(): Int {
        var result = a()?.hashCode() ?: 0
        result += result * 31 + b().hashCode()
        result += result * 31 + flexibility.hashCode()
        // Booleans add 1 or 0.
        result += result * 31 + if (isRaw) 1 else 0
        result += result * 31 + if (isForAnnotationParameter) 1 else 0
        return result
    }

}
