package app.platform.mapping;

import Zd.c_2;

public final class PlatformClasses {

    public static final c_2 getPlatformDependent() {
        return platformDependent;
    }

    /**
     * Built once at class load; the getter always returns this same instance.
     */
    private static final c_2 platformDependent = new c_2("kotlin.internal.PlatformDependent");
}
