/*
 * Loads RobotoMono font files from assets on the first request for an id and keeps them in a
 * static SparseArray. Later calls for that id return the same Typeface without touching the
 * assets.
 */
package allen.launcher.granny.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.SparseArray;

public class TypefaceCache {

    public static SparseArray<Typeface> cache = new SparseArray<>();

    // Ids 0 to 4 select a RobotoMono weight; other ids are cached as null
    public static Typeface getTypeface(int typeface, Context context) {

        Typeface face = cache.get(typeface);

        // A context is needed only on a miss, so a cached id works even with a null context.
        if (face == null) {
            if (context == null) {
                throw new RuntimeException("Context null when get typeface");
            }

            try {
                switch (typeface) {

                    case 0:
                        face = Typeface.createFromAsset(context.getAssets(), "font/RobotoMono-Regular.ttf");
                        break;

                    case 1:
                        face = Typeface.createFromAsset(context.getAssets(), "font/RobotoMono-Light.ttf");
                        break;

                    case 2:
                        face = Typeface.createFromAsset(context.getAssets(), "font/RobotoMono-Medium.ttf");
                        break;

                    case 3:
                        face = Typeface.createFromAsset(context.getAssets(), "font/RobotoMono-Bold.ttf");
                        break;

                    case 4:
                        face = Typeface.createFromAsset(context.getAssets(), "font/RobotoMono-Thin.ttf");
                        break;
                }

            } catch (Exception e) {
                // The original exception is not attached, so only this message reaches the caller.
                throw new RuntimeException("Exception when get typeface");
            }

            // A null face for an unknown id is stored too, but it reads back as null, so that id
            // misses and takes this path on every call.
            cache.put(typeface, face);
        }

        return face;
    }
}
