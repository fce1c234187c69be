/*
 * Robolectric tests that check launcher rules: packages per action, app remove filters during
 * loading, typeface caching, app initials and equality, and icon bitmap sizing. They use
 * LauncherTestBase helpers such as db(), saveAction and APPS. The filter test calls settle after
 * each loadApps so one load's work finishes before the next starts.
 */
package allen.launcher.granny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import allen.launcher.granny.database.CursorUtils;
import allen.launcher.granny.model.ActionItem;
import allen.launcher.granny.model.AppInfo;
import allen.launcher.granny.start.LauncherStart;
import allen.launcher.granny.util.AppManager;
import allen.launcher.granny.util.AppRemoveFilter;
import allen.launcher.granny.util.DrawableUtils;
import allen.launcher.granny.util.TypefaceCache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RulesTest extends LauncherTestBase {

    @Test
    public void packagesForActionAreEmptyForNoActionAndCollapseDuplicates() {
        assertTrue(db().getPackagesForAction(null).isEmpty());
        // The mail package is saved twice and maps once, so the lookup gives 2 distinct packages,
        // not 3.
        long id = saveAction("Talk", "com.example.mail", "com.example.mail", "com.example.maps");
        assertEquals(2, db().getPackagesForAction(new ActionItem(id, "Talk")).size());
    }

    @Test
    public void removeFiltersSeeEveryLoadAndGoOnlyWhenTheyAskTo() {
        LauncherStart.installApps(APPS);
        List<Integer> seen = new ArrayList<>();
        AppRemoveFilter stays = apps -> {
            seen.add(apps.size());
            return false;
        };
        AppRemoveFilter goes = apps -> {
            seen.add(-apps.size());
            return true;
        };
        AppManager manager = AppManager.getInstance(RuntimeEnvironment.getApplication());
        // The order matters. On the first load stays records 3, then goes records -3 and returns
        // true, so it is dropped. On the second load only stays runs and records 3 again, which
        // gives [3, -3, 3].
        manager.removeFilters.addAll(Arrays.asList(stays, goes));
        manager.loadApps();
        LauncherStart.settle();
        manager.loadApps();
        LauncherStart.settle();
        assertEquals(Collections.singletonList(stays), manager.removeFilters);
        assertEquals(Arrays.asList(3, -3, 3), seen);
    }

    @Test
    public void typefaceNeedsContextOnlyUntilCached() {
        TypefaceCache.cache.clear();
        // With an empty cache, a null context makes the lookup throw. Once index 3 is cached
        // through a real context, a null context returns that same object. Index 9 yields null.
        assertThrows(RuntimeException.class, () -> TypefaceCache.getTypeface(3, null));
        assertSame(TypefaceCache.getTypeface(3, RuntimeEnvironment.getApplication()), TypefaceCache.getTypeface(3, null));
        assertNull(TypefaceCache.getTypeface(9, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void appInitialIsLowerCaseFirstLetterAndAppsMatchByPackage() {
        // The leading space is skipped and 'M' is lowercased to 'm'. Equality compares only the
        // package, so a different label still matches.
        AppInfo mail = new AppInfo(" Mail", "com.example.mail", new byte[0]);
        assertEquals('m', mail.initial);
        assertEquals(mail, new AppInfo("Post", "com.example.mail", new byte[0]));
        assertNotEquals(mail, new AppInfo("Mail", "com.example.post", new byte[0]));
    }

    @Test
    public void iconsAreScaledTo48dpOnlyWhenASideReachesIt() {
        int size = CursorUtils.dpToPx(48.0F);
        ShapeDrawable wide = new ShapeDrawable();
        // The width (2 × size) reaches 48dp, so the result is scaled to a size × size square.
        wide.setIntrinsicWidth(size * 2);
        wide.setIntrinsicHeight(size / 2);
        Bitmap scaled = DrawableUtils.toBitmap(wide);
        assertEquals(Arrays.asList(size, size), Arrays.asList(scaled.getWidth(), scaled.getHeight()));

        ShapeDrawable small = new ShapeDrawable();
        // Neither side reaches size, so the bitmap keeps its intrinsic dimensions.
        small.setIntrinsicWidth(size - 1);
        small.setIntrinsicHeight(size / 2);
        Bitmap drawn = DrawableUtils.toBitmap(small);
        assertEquals(Arrays.asList(size - 1, size / 2), Arrays.asList(drawn.getWidth(), drawn.getHeight()));

        // A BitmapDrawable's own bitmap is returned as is, even at 3 × size, without scaling.
        Bitmap own = Bitmap.createBitmap(size * 3, size * 3, Bitmap.Config.ARGB_8888);
        assertSame(own, DrawableUtils.toBitmap(new BitmapDrawable(own)));
    }
}
