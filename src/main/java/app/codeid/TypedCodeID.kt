/*
 * Declares an integer id, a title and a ClassIDType; withTitle builds anonymous instances of it.
 */
package app.codeid

import de.meldalio.annotation.identifier.ClassIDType

public interface TypedCodeID {
        public val id: Int
        public val title: String
        public val type: ClassIDType

}
