/*
 * Builds JavaTypeAttributes from a TypeUsage with INFLEXIBLE flexibility and no default type; a
 * given type parameter becomes a one-element visited set, while null leaves the set null.
 */
package javatypes

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor

import kotlin.reflect.jvm.internal.impl.types.TypeUsage

public fun TypeUsage.createJavaTypeAttributes(
        isForAnnotationParameter: Boolean = false,
        isRaw: Boolean = false,
        typeParameter: TypeParameterDescriptor? = null
) = JavaTypeAttributes(
        this,
        isRaw = isRaw,
        isForAnnotationParameter = isForAnnotationParameter,
        visitedTypeParameters = if (typeParameter != null) setOf(typeParameter) else null
)
