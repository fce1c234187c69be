/*
 * Exercises the screen that creates, edits and deletes an action. Each test starts the launcher on
 * a fresh Robolectric device through LauncherTestBase, then opens the screen from the intent the
 * home screen fired or from one built by hand. Results are checked in three places: the screen's
 * own views and result, the action_list and action_app tables read directly through the shared
 * DatabaseHelper, and the home screen once the result is handed back to it.
 */
package allen.launcher.granny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import allen.launcher.granny.adapter.ActionListAdapter;
import allen.launcher.granny.model.ActionItem;
import allen.launcher.granny.screen.ChooseAppScreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChooseAppScreenTest extends LauncherTestBase {

    /**
     * Idles 50 ms after setup so posted work and the first layout have run before any rows are
     * looked up.
     */
    private static ChooseAppScreen open(Intent request) {
        ChooseAppScreen screen = Robolectric.buildActivity(ChooseAppScreen.class, request).setup().get();
        idle(50);
        return screen;
    }

    /**
     * Finds the app row by its label and then that row's checkbox. Tests can therefore tick an app
     * either through the box or through the row itself.
     */
    private static CheckBox box(ChooseAppScreen screen, String label) {
        return row(screen.findViewById(R.id.listApp), label).findViewById(R.id.checkbox);
    }

    /**
     * Counts the adapter's items rather than the laid-out children, so the count is right even
     * before the next layout pass.
     */
    private static int selectedCount(ChooseAppScreen screen) {
        return ((RecyclerView) screen.findViewById(R.id.list_selected_app)).getAdapter().getItemCount();
    }

    /**
     * Looks up the name by rowid and returns null when the row no longer exists, which the delete
     * test relies on. try-with-resources closes the cursor.
     */
    private static String storedName(long id) {
        try (Cursor cursor = db().getReadableDatabase().rawQuery("SELECT action_name FROM action_list WHERE rowid = ?",
                new String[]{"" + id})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Starts from the home screen's add button, so the request intent is the one the launcher
     * really sends. A row click and a box click are both expected to tick an app.
     */
    @Test
    public void createActionFromTheBottomMenuStoresNameAndTickedAppsAndReloadsActionPage() {
        MainActivity home = startHome(APPS);
        home.findViewById(R.id.btn_add_action).performClick();
        Intent request = nextStarted();
        ChooseAppScreen screen = open(request);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.add_action_tip).getVisibility());
        assertEquals("Add action", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());

        ((EditText) screen.findViewById(R.id.et_action)).setText("Talk");
        row(screen.findViewById(R.id.listApp), "Mail").performClick();
        box(screen, "Maps").performClick();
        assertEquals(2, selectedCount(screen));
        // The item count changes at once, but rows appear as children only after layout, hence the
        // idle before counting children.
        idle(50);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.list_selected_app)).getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.add_action_tip).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.menu_save);
        // Lets the work posted by the save run before the screen's finish and result are checked.
        idle(300);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        ActionItem saved = shadowOf(screen).getResultIntent().getParcelableExtra("ACTION");
        assertEquals("Talk", storedName(saved.actionId));
        // Packages are compared as sets, so the order in which they are stored does not matter.
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail", "com.example.maps")), db().getPackagesForAction(saved));

        // Hands the screen's result back to home as the system would. Talk is the only action, so
        // it is expected at index 0 of the reloaded list.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        RecyclerView actions = home.findViewById(R.id.list_action);
        assertEquals("Talk", ((ActionListAdapter) actions.getAdapter()).items.get(0).name);
    }

    @Test
    public void emptyNameWarnsAndStoresNothing() {
        startHome(APPS);
        ChooseAppScreen screen = open(new Intent());
        // An app is ticked but the name is left blank, so only the name check can block the save.
        box(screen, "Mail").performClick();
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        idle(300);
        assertEquals(screen.getString(R.string.action_name_empty_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, db().getReadableDatabase().rawQuery("SELECT * FROM action_list", null).getCount());
    }

    @Test
    public void editActionFromLongPressReplacesNameAndApps() {
        // com.example.gone is stored but not installed, so the screen is expected to show two
        // selected apps, not three. After the save only Mail and the newly ticked Clock remain, so
        // the edit replaces the whole package set.
        long id = saveAction("Talk", "com.example.mail", "com.example.maps", "com.example.gone");
        MainActivity home = startHome(APPS);
        row(home.findViewById(R.id.list_action), "Talk").performLongClick();
        ChooseAppScreen screen = open(nextStarted());
        assertEquals("Talk", ((EditText) screen.findViewById(R.id.et_action)).getText().toString());
        assertEquals("Edit action", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(2, selectedCount(screen));
        assertTrue(box(screen, "Mail").isChecked());
        assertFalse(box(screen, "Clock").isChecked());

        // The remove button is located at Maps' index in selectedApps' key order, which the test
        // takes to be the selected list's order.
        int maps = new ArrayList<>(screen.selectedApps.keySet()).indexOf("com.example.maps");
        RecyclerView selected = screen.findViewById(R.id.list_selected_app);
        selected.findViewHolderForAdapterPosition(maps).itemView.findViewById(R.id.btn_remove).performClick();
        assertEquals(1, selectedCount(screen));
        // Removing an app from the selected list also unticks its box in the app list, so both
        // views reflect one selection.
        assertFalse(box(screen, "Maps").isChecked());

        ((EditText) screen.findViewById(R.id.et_action)).setText("Chat");
        box(screen, "Clock").performClick();
        shadowOf(screen).clickMenuItem(R.id.menu_save);
        idle(300);
        // The same rowid now holds the new name, so an edit updates the action in place rather
        // than adding a new one.
        assertEquals("Chat", storedName(id));
        assertEquals(new HashSet<>(Arrays.asList("com.example.mail", "com.example.clock")),
                db().getPackagesForAction(new ActionItem(id, "Chat")));
    }

    @Test
    public void deleteFromTheMenuRemovesTheActionAndItsApps() {
        long id = saveAction("Talk", "com.example.mail");
        startHome(APPS);
        ChooseAppScreen fresh = open(new Intent());
        // A screen opened without an ACTION extra has no delete item; one opened with an extra has
        // it.
        assertNull(((Toolbar) fresh.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_delete));

        ChooseAppScreen screen = open(new Intent().putExtra("ACTION", new ActionItem(id, "Talk")));
        assertNotNull(((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_delete));
        shadowOf(screen).clickMenuItem(R.id.menu_delete);
        idle(300);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNull(storedName(id));
        // Deleting also removes the action's rows from action_app.
        assertTrue(db().getPackagesForAction(new ActionItem(id, "Talk")).isEmpty());
    }

    @Test
    public void letterScrollsToFirstAppWithThatInitialOrSaysThereIsNone() {
        // Builds sixteen apps labelled "App" through "Ppp", enough to overflow the list so that a
        // scroll can be seen.
        StringBuilder apps = new StringBuilder();
        for (char c = 'A'; c <= 'P'; c++) {
            apps.append(c).append("pp=com.example.").append(c).append(',');
        }
        startHome(apps.toString());
        ChooseAppScreen screen = open(new Intent());
        RecyclerView list = screen.findViewById(R.id.listApp);
        tapLetter(screen.findViewById(R.id.list_alphabet), "J");
        idle(50);
        // Sorted by label, "Jpp" sits at index 9 (J minus A), so the tap should bring it to the
        // top.
        assertEquals(9, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        tapLetter(screen.findViewById(R.id.list_alphabet), "Z");
        // No app starts with Z, so a toast reports this and the list stays where it was.
        assertEquals("Threre's no app start with letter Z", ShadowToast.getTextOfLatestToast());
        assertEquals(9, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void doneInNameFieldHidesKeyboardAndUpLeavesTheScreen() {
        startHome(APPS);
        ChooseAppScreen screen = open(new Intent());
        TextView name = screen.findViewById(R.id.et_action);
        InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(name, 0);
        // GO leaves the keyboard up; only DONE hides it.
        name.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // android.R.id.home is the toolbar's up button, which is expected to finish the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
