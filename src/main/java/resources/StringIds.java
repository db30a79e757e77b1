package resources;

/** String ids under the names the code uses. */
public final class StringIds {
    public static int ALL_EPISODES = R.string.ALL_EPISODES;
    public static int PROGRAM_OVERVIEW = R.string.PROGRAM_OVERVIEW;
}
