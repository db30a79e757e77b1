package compiler.visibility

import Dd.DescriptorVisibility
import Dd.Visibilities

object ProtectedAndPackageVisibility : DescriptorVisibility("protected_and_package", true) {
    override val displayName: String
        get() = "protected/*protected and package*/"

    override fun compareTo(visibility: DescriptorVisibility): Int? {
        return when {
            this == visibility -> 0
            // Unknown visibility cannot be ordered, so the result is null.
            visibility === Visibilities.Unknown -> null
            // Anything other than itself, Unknown or private ranks above this one.
            Visibilities.isPrivate(visibility) -> 1
            else -> -1
        }
    }

    override fun normalize(): DescriptorVisibility = Visibilities.Public
}
