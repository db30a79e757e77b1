package compiler.visibility

import Dd.DescriptorVisibility
import Dd.Visibilities

object PackageVisibility : DescriptorVisibility("package", false) {
    override val displayName: String
        get() = "public/*package*/"

    override fun compareTo(visibility: DescriptorVisibility): Int? {
        return when {
            // Only this same object compares equal.
            this === visibility -> 0
            // Private is less visible than package, so package ranks above it.
            Visibilities.isPrivate(visibility) -> 1
            else -> -1
        }
    }

    /**
     * Both package visibilities normalize to public.
     */
    override fun normalize(): DescriptorVisibility = Visibilities.Public
}
