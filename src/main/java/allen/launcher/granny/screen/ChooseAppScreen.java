/*
 * Lets the user create or edit a named action and pick the apps that belong to it. onCreate reads
 * an optional ActionItem from the intent, loads all apps from DatabaseHelper and preselects those
 * whose packages are already stored for that action. Both adapters are given the selectedApps map:
 * one drives a vertical list with an alphabet index, the other a horizontal strip of chosen apps.
 * Saving inserts or renames the action_list row, then replaces every action_app row for the
 * action. Both save and delete post a delayed callback 300 ms later.
 */
package allen.launcher.granny.screen;

import allen.launcher.granny.adapter.ChooseAppConfirmAction;
import allen.launcher.granny.adapter.ChooseAppFinishAction;
import allen.launcher.granny.adapter.ChooseAppHost;
import allen.launcher.granny.adapter.SearchSubmitListener;
import allen.launcher.granny.adapter.SelectedAppsAdapter;
import allen.launcher.granny.database.DatabaseHelper;
import allen.launcher.granny.model.ActionItem;
import allen.launcher.granny.model.AppInfo;
import allen.launcher.granny.panel.adapter.AppChooserAdapter;
import allen.launcher.granny.util.TypefaceCache;

import allen.launcher.granny.R;
import allen.launcher.granny.widget.alphabetview.AlphabetRecycleView;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the alphabet index listener and as the ChooseAppHost that SelectedAppsAdapter receives
 * through its host field.
 */
public class ChooseAppScreen extends AppCompatActivity implements AlphabetRecycleView.OnCharacterSelectedListener, ChooseAppHost {

    public EditText actionNameInput;
    public AppChooserAdapter appAdapter;
    public RecyclerView appListView, selectedListView;
    public SelectedAppsAdapter selectedAdapter;
    public ActionItem action;
    /**
     * Keyed by package name, so each app can be selected at most once; filled in onCreate before
     * either adapter is built.
     */
    public HashMap<String, AppInfo> selectedApps;
    public AlphabetRecycleView alphabetView;
    public TextView addActionTip;

    @Override
    public void onLetterSelected(String letter) {
        // Finds the first app whose initial equals the letter's first character, with a
        // case-sensitive match; for example, initials a, a, b and letter "b" give appPos 2, while
        // no match leaves appPos equal to the list size and hasLetter false.
        boolean hasLetter = false;
        int appPos = 0;
        for (; appPos < appAdapter.apps.size(); appPos++) {
            if (appAdapter.apps.get(appPos).initial == letter.charAt(0)) {
                hasLetter = true;
                break;
            }
        }

        if (hasLetter) {
            // Scroll the matching app to the top of the list
            LinearLayoutManager layoutManager = (LinearLayoutManager) appListView.getLayoutManager();
            // An offset of 0 pins the found item to the very top, instead of only scrolling it
            // into view.
            layoutManager.scrollToPositionWithOffset(appPos, 0);
        } else {
            Toast.makeText(this, "Threre's no app start with letter " + letter.toUpperCase(Locale.US), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_choose_app);

        // action stays null when there is no extra; null marks a new action and decides the hint,
        // title, menu items and save path.
        if (getIntent() != null)
            action = getIntent().getParcelableExtra("ACTION");

        appListView = findViewById(R.id.listApp);
        actionNameInput = findViewById(R.id.et_action);
        addActionTip = findViewById(R.id.add_action_tip);
        addActionTip.setTypeface(TypefaceCache.getTypeface(1, this));
        actionNameInput.setOnEditorActionListener(new SearchSubmitListener(this));

        if (action != null) {
            actionNameInput.setText(action.name);
        } else {
            actionNameInput.setHint("Enter action name");
        }

        appListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Row changes never resize the RecyclerView itself, so layout passes can be skipped.
        appListView.setHasFixedSize(true);

        alphabetView = findViewById(R.id.list_alphabet);
        alphabetView.setOnCharacterSelected(this);
        List<AppInfo> apps = DatabaseHelper.getInstance(getApplicationContext()).getAllApps();

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider));
        appListView.addItemDecoration(itemDecoration);

        selectedApps = new HashMap<>();
        // Only packages that also appear in the loaded app list become selected, because the map
        // is filled from apps rather than directly from pkgs.
        Set<String> pkgs = DatabaseHelper.getInstance(this).getPackagesForAction(action);
        if (!pkgs.isEmpty()) {
            for (AppInfo app : apps) {
                if (pkgs.contains(app.packageName))
                    selectedApps.put(app.packageName, app);
            }
        }
        // Runs after the preselection so the tip shows only when nothing was preselected.
        updateTipVisibility();

        appAdapter = new AppChooserAdapter(apps, selectedApps, this);
        appAdapter.screen = this;
        appListView.setAdapter(appAdapter);

        selectedListView = findViewById(R.id.list_selected_app);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedListView.setLayoutManager(linearLayoutManager);
        selectedListView.setHasFixedSize(true);
        selectedAdapter = new SelectedAppsAdapter(selectedApps);
        selectedAdapter.host = this;
        selectedListView.setAdapter(selectedAdapter);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (action != null)
        getSupportActionBar().setTitle(R.string.edit_action);
        else
        getSupportActionBar().setTitle(R.string.add_action);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            String actionName = actionNameInput.getText().toString();

            if (TextUtils.isEmpty(actionName)) {
                Toast.makeText(this, R.string.action_name_empty_warning, Toast.LENGTH_SHORT).show();
                return true;
            }

            // An actionId of -1 is treated as not yet stored; SQLiteDatabase.insert returns the
            // new rowid, which later rows use as action_id.
            if (action == null || action.actionId == -1) {
                action = new ActionItem(-1, actionName);
                DatabaseHelper helper = DatabaseHelper.getInstance(this);
                ContentValues values = new ContentValues();
                values.put("action_name", action.name);
                action.actionId = helper.getWritableDatabase().insert("action_list", null, values);
            } else if (!action.name.equals(actionName)) {
                action.name = actionName;
                DatabaseHelper helper = DatabaseHelper.getInstance(this);
                ContentValues values = new ContentValues();
                values.put("action_name", action.name);
                helper.getWritableDatabase().update("action_list", values, "rowid = ?", new String[]{"" + action.actionId});
            }

            Map<String, AppInfo> list = appAdapter.selectedApps;

            // Links are replaced rather than merged: every existing row for this action is
            // deleted, so deselected apps drop out, and an empty selection leaves the action with
            // no apps.
            DatabaseHelper.getInstance(this).getWritableDatabase().delete("action_app", "action_id = ?", new String[]{"" + action.actionId});
            if (list != null && list.size() > 0) {
                for (Map.Entry<String, AppInfo> entry : list.entrySet()) {
                    AppInfo app = list.get(entry.getKey());
                    DatabaseHelper helper = DatabaseHelper.getInstance(this);
                    ContentValues values = new ContentValues();
                    // Each link row stores the action id, the app label and the package name.
                    values.put("action_id", Long.valueOf(action.actionId));
                    values.put("app_name", app.label);
                    values.put("app_package", app.packageName);
                    helper.getWritableDatabase().insert("action_app", null, values);
                }
            }

            // The list view posts ChooseAppFinishAction after 300 ms rather than running it right
            // away.
            appListView.postDelayed(new ChooseAppFinishAction(this), 300);
            return true;
        } else if (item.getItemId() == R.id.menu_delete) {
            DatabaseHelper helper = DatabaseHelper.getInstance(this);
            // Both tables are cleared for the id only when an action exists; the Delete item is
            // only added to the menu in that case.
            if (action != null) {
                helper.getWritableDatabase().delete("action_list", "rowid = ?", new String[]{"" + action.actionId});
                helper.getWritableDatabase().delete("action_app", "action_id = ?", new String[]{"" + action.actionId});
            }
            appListView.postDelayed(new ChooseAppConfirmAction(this), 300);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_save, Menu.NONE, "Save").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Delete is offered only when editing an action that came in through the intent.
        if (action != null)
        menu.add(Menu.NONE, R.id.menu_delete, Menu.NONE, "Delete").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return super.onCreateOptionsMenu(menu);
    }

    public final void updateTipVisibility() {
        // Treats a null map the same as an empty one, showing the tip whenever no app is selected.
        if (selectedApps == null || selectedApps.size() <= 0) {
            addActionTip.setVisibility(View.VISIBLE);
        } else {
            addActionTip.setVisibility(View.GONE);
        }
    }
}
