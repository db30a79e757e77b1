/*
 * Defines a package visibility for Kotlin descriptors that ranks above private, ranks below other
 * visibilities, and normalizes to public.
 */
package compiler.visibility

import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility as DescriptorVisibility

object PackageVisibility : DescriptorVisibility("package", false) {
    override fun getInternalDisplayName(): String =
        "public/*package*/"

    /**
     * Matches by identity alone; Unknown takes the else branch and yields -1.
     */
    override fun compareTo(visibility: DescriptorVisibility): Int? {
        return when {
            this === visibility -> 0
            Visibilities.INSTANCE.isPrivate(visibility) -> 1
            else -> -1
        }
    }

    override fun normalize(): DescriptorVisibility = Visibilities.Public.INSTANCE
}
