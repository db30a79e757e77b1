/*
 * Holds one constant Kotlin qualified name, built once when the class loads and returned by its
 * single getter.
 */
package app.platform.mapping;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public final class PlatformClasses {

    public static final FqName getPlatformDependent() {
        return platformDependent;
    }

    private static final FqName platformDependent = new FqName("kotlin.internal.PlatformDependent");
}
