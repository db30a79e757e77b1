/*
 * Fails construction when two entries of an enum share the key that keySelector produces.
 */
package app.codeid

import kotlin.enums.EnumEntries

public class UniqueIDConstraint<T : Enum<T>>(data: EnumEntries<T>,
                                             keySelector:  T.() -> Any) {

        init {
            val groups = data.groupBy { item -> keySelector(item) }
            // For example, keys 1, 2, 1 leave key 1 with two entries, so the exception lists that
            // group.
            val invalid = groups.filter { it.value.size > 1 }
            if (invalid.values.isNotEmpty()) {
                throw IllegalStateException ("Constraint UniqueIDs found duplicate IDs: " + invalid)
            }
        }
}
