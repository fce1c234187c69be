package allen.launcher.granny.util;

public class Constants {

    /**
     * The letters of the A-Z index, lower case like AppInfo.initial.
     */
    public static final String[] SECTIONS = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m",
            "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
}
