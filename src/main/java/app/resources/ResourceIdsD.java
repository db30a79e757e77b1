package app.resources;

// Style ids; each field is named after the id it holds.
public final class ResourceIdsD {
    /**
     * Only two fields; 2131952235 is the largest id in these four classes.
     */
    public static int style_2131951965 = 2131951965;
    public static int style_2131952235 = 2131952235;
}
