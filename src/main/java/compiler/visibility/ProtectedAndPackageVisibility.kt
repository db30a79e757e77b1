/*
 * Defines a combined protected-and-package descriptor visibility whose constructor flag is true.
 * It ranks above private and below other visibilities, has no ordering against Unknown, and
 * normalizes to public.
 */
package compiler.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility as DescriptorVisibility

object ProtectedAndPackageVisibility : DescriptorVisibility("protected_and_package", true) {
    override fun getInternalDisplayName(): String =
        "protected/*protected and package*/"

    override fun compareTo(visibility: DescriptorVisibility): Int? {
        return when {
            this == visibility -> 0
            // A null result marks the two visibilities as not comparable, so callers must handle a
            // missing result.
            visibility === Visibilities.Unknown.INSTANCE -> null
            Visibilities.INSTANCE.isPrivate(visibility) -> 1
            else -> -1
        }
    }

    override fun normalize(): DescriptorVisibility = Visibilities.Public.INSTANCE
}
