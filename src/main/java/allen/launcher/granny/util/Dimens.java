/*
 * Spacing and tile sizes, fixed once at class load from CursorUtils.dpToPx.
 */
package allen.launcher.granny.util;

import allen.launcher.granny.database.CursorUtils;

public class Dimens {

    public static int spacingSmall = CursorUtils.dpToPx(4.0F);
    public static int spacingMedium = spacingSmall * 2;
    public static int spacingLarge = spacingSmall * 4;

    public static int tileSize = CursorUtils.dpToPx(100.0F);
    /**
     * Integer division truncates, so a tileSize of 275 gives 137.
     */
    public static int tileHalfSize = tileSize / 2;

}
