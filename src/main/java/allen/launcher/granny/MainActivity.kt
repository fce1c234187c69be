/*
 * Builds a launcher home screen as a sliding-up panel. Its main content is a two-page ViewPager:
 * page 0 holds the saved actions and a search bar, and page 1 holds the app list. Its sliding part
 * is a bottom menu of settings buttons. Tapping an action either launches its only package or
 * filters page 1 to that action's packages. The app list is read from the all_app table; when that
 * table is empty, AppManager.loadApps is started instead. shouldRemove, reached through the
 * removeFilters registration, shows the list it is given and rewrites all_app on the
 * DatabaseManager worker thread. Receivers and the filter registration made in onCreate are undone
 * in onDestroy.
 */
package allen.launcher.granny

import allen.launcher.granny.screen.ChooseAppScreen
import allen.launcher.granny.widget.LightTextView
import allen.launcher.granny.widget.SearchBar
import allen.launcher.granny.widget.alphabetview.AlphabetRecycleView
import app.core.ActionListener
import allen.launcher.granny.app.SearchClickListener
import allen.launcher.granny.app.TimeChangeReceiver
import allen.launcher.granny.adapter.ActionListAdapter
import allen.launcher.granny.adapter.ChooseAppPagerAdapter
import allen.launcher.granny.database.CursorUtils
import allen.launcher.granny.database.DatabaseHelper
import allen.launcher.granny.database.DatabaseManager
import allen.launcher.granny.model.ActionItem
import allen.launcher.granny.model.AppInfo
import allen.launcher.granny.receiver.AppListRefreshReceiver
import allen.launcher.granny.panel.adapter.AppListAdapter
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import allen.launcher.granny.util.AppManager
import allen.launcher.granny.util.AppRemoveFilter
import allen.launcher.granny.util.Dimens
import allen.launcher.granny.util.DrawableUtils
import allen.launcher.granny.util.TypefaceCache
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.jakewharton.threetenabp.AndroidThreeTen
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.HashMap

/**
 * One instance serves as the click, touch, action-item, alphabet, panel-slide and remove-filter
 * callback for the views and managers it wires up in onCreate.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener, ActionListener, AlphabetRecycleView.CharacterSelectedListener,
    SlidingUpPanelLayout.PanelSlideListener, View.OnTouchListener, AppRemoveFilter {

    private lateinit var panelLayout: SlidingUpPanelLayout

    private lateinit var viewPager: ViewPager

    private lateinit var gestureDetector: GestureDetector

    private lateinit var appUpdateReceiver: AppListRefreshReceiver

    /**
     * Set to a TimeChangeReceiver in onCreate and passed to unregisterReceiver in onDestroy.
     */
    private var timeTickReceiver: BroadcastReceiver? = null

    private lateinit var bottomMenuView: ViewGroup

    private lateinit var actionScreen: ViewGroup

    lateinit var searchBar: SearchBar

    private lateinit var rvListAction: RecyclerView

    private lateinit var rvListApp: RecyclerView

    private lateinit var alphabetView: AlphabetRecycleView

    /**
     * Keys are ViewPager positions: 0 is the action screen and 1 is the app list screen.
     */
    private lateinit var listViews: HashMap<Int, View>

    /**
     * Assigned only by setupListApps. On the empty-database path it stays unset until shouldRemove
     * runs, and reading a lateinit property before assignment throws.
     */
    private lateinit var listAppAdapter: AppListAdapter

    /**
     * Replaced on every loadActions call; only its size is read here, to pick which guide to show.
     */
    private lateinit var listActions: List<ActionItem>

    /**
     * Holds the selected action's name, the upper-cased search text, or an empty string after the
     * list is reloaded.
     */
    private lateinit var tvFilterText: LightTextView

    private lateinit var tvAllApp: LightTextView

    override fun onCreate(bundle: Bundle?) {
        // Loads the ThreeTen backport's time-zone data before the rest of onCreate runs.
        AndroidThreeTen.init(this)
        super.onCreate(bundle)
        panelLayout = SlidingUpPanelLayout(this)
        panelLayout.setShadowHeight(0)
        // In the collapsed state, a strip of the bottom menu this tall stays visible; the same
        // value is reused as the parallax offset.
        panelLayout.setPanelHeight(Dimens.tileHalfSize)
        panelLayout.setGravity(Gravity.BOTTOM)

        val appContext = applicationContext
        gestureDetector = GestureDetector(
            appContext,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    return super.onSingleTapConfirmed(e)
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    return super.onDoubleTap(e)
                }

                override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                    val dx = e2.getX() - e1.getX()
                    val dy = e2.getY() - e1.getY()

                    // Only flings that move more vertically than horizontally act. For example, dx
                    // = 30 and dy = 200 is vertical, and dy > 0 means downward because screen y
                    // grows downward. Horizontal flings do nothing but are still consumed by
                    // returning true.
                    if (!(Math.abs(dx) > Math.abs(dy))) {
                        if (dy > 0) {
                            //slide down: expand notification bar
                            val statusbarService = applicationContext.getSystemService("statusbar")
                            try {
                                val statusbarManager = Class.forName("android.app.StatusBarManager")
                                val method = statusbarManager.getMethod("expandNotificationsPanel")
                                method.invoke(statusbarService)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        } else {
                            // An upward fling opens the panel to reveal the bottom menu.
                            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
                        }
                    }
                    return true
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return super.onSingleTapUp(e)
                }

                override fun onLongPress(e: MotionEvent) {
                    super.onLongPress(e)
                }
            }
        )

        viewPager = ViewPager(this)
        viewPager.fitsSystemWindows = true

        listViews = HashMap()

        val inflater: LayoutInflater = LayoutInflater.from(this)

        actionScreen = inflater.inflate(R.layout.layout_home_action, null, false) as ViewGroup
        // Only this page feeds touches to the gesture detector, so flings on the app list page are
        // not handled here.
        actionScreen.setOnTouchListener(this)
        searchBar = actionScreen.findViewById<SearchBar>(R.id.searchBar)
        rvListAction = actionScreen.findViewById<RecyclerView>(R.id.list_action)
        rvListAction.setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        rvListAction.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).also {
            it.setDrawable(getResources().getDrawable(R.drawable.divider))
        })

        searchBar.setup()
        rvListAction.setHasFixedSize(true)
        // Must come after panelLayout is created, because loadActions calls showGuide, which posts
        // its snackbar through panelLayout.
        loadActions()

        val listAppScreen = inflater.inflate(R.layout.layout_home_listapp, null, false)

        tvFilterText = listAppScreen.findViewById<LightTextView>(R.id.filter_title)
        TypefaceCache.getTypeface(2, this).also {
            tvFilterText.setTypeface(it)
        }

        // Starts empty; onItemClick and onSearchTextChanged fill it later.
        tvFilterText.setText("")
        listAppScreen.findViewById<View>(R.id.btn_playstore).setOnClickListener(this)

        rvListApp = listAppScreen.findViewById<RecyclerView>(R.id.listApp)
        alphabetView = listAppScreen.findViewById<AlphabetRecycleView>(R.id.list_alphabet)
        alphabetView.setOnCharacterSelected(this)
        rvListApp.setLayoutManager(
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        rvListApp.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).also {
            it.setDrawable(getResources().getDrawable(R.drawable.divider))
        })
        rvListApp.setHasFixedSize(true)

        tvAllApp = listAppScreen.findViewById<LightTextView>(R.id.all_app)
        tvAllApp.setOnClickListener(SearchClickListener(this))

        // The pager adapter gets both pages from this map by position.
        listViews.put(0, actionScreen)
        listViews.put(1, listAppScreen)

        val pagerAdapter = ChooseAppPagerAdapter(this, listViews)
        // With only two pages, a limit of 1 keeps both pages alive whichever one is shown.
        viewPager.setOffscreenPageLimit(1)
        viewPager.setAdapter(pagerAdapter)

        appUpdateReceiver = AppListRefreshReceiver()

        // Receives package add, remove and change broadcasts; the filter is built in the companion
        // object below.
        registerReceiver(appUpdateReceiver, packageIntentFilter)

        timeTickReceiver = TimeChangeReceiver(this)
        registerReceiver(timeTickReceiver, timeIntentFilter)
        // Registers this activity so AppManager can call shouldRemove; onDestroy removes it again
        // so the manager does not keep the destroyed activity.
        AppManager.getInstance(appContext).removeFilters.add(this)
        val dbHelper = DatabaseHelper.getInstance(appContext)

        val listApps = dbHelper.getAllApps()
        // When the table is empty, the adapter is not set here, so page 1 has no adapter until
        // setupListApps is called from shouldRemove.
        if (listApps.size <= 0) { //db empty, force to collect data
            AppManager.getInstance(appContext).loadApps()
        } else {
            setupListApps(listApps)
        }

        bottomMenuView = LayoutInflater.from(this).inflate(R.layout.bottom_menu, null, false) as ViewGroup
        bottomMenuView.findViewById<View>(R.id.btn_add_action).setOnClickListener(this) //add action
        bottomMenuView.findViewById<View>(R.id.btn_device_setting).setOnClickListener(this) //device setting
        bottomMenuView.findViewById<View>(R.id.rate_app).setOnClickListener(this) //rate app

        bottomMenuView.findViewById<View>(R.id.btn_change_wallpaper).setOnClickListener(this) //change wallpaper
        bottomMenuView.findViewById<View>(R.id.btn_default_lancher).setOnClickListener(this) //default launcher

        // SlidingUpPanelLayout treats its first child as the main content and its second as the
        // sliding panel, so the order of these two calls matters.
        panelLayout.addView(viewPager)
        panelLayout.addView(bottomMenuView)

        panelLayout.setDragView(R.id.bottom_menu)
        // The panel draws over the ViewPager instead of shrinking it.
        panelLayout.setOverlayed(true)
        panelLayout.setParallaxOffset(Dimens.tileHalfSize)
        panelLayout.addPanelSlideListener(this)
        setContentView(panelLayout)
    }

    /**
     * show is true when at least one action exists. Only that branch checks the saved flag, so its
     * hint is skipped once "Got it!" has been tapped. The no-action hint is shown on every call
     * with an empty list, though its button sets the same flag.
     */
    private fun showGuide(show: Boolean) {
        val preferenceName = "show_guide_1"
        val runnable: Runnable = if (show) {
            val prefs = getPreferences(MODE_PRIVATE)
            if (prefs.getBoolean(preferenceName, false)) {
                return
            }
            object : Runnable {
                override fun run() {
                    val snackbar = Snackbar.make(panelLayout, R.string.action_guide, Snackbar.LENGTH_INDEFINITE)
                        .setAction("Got it!", object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val editor = prefs.edit()
                                editor.putBoolean(preferenceName, true)
                                editor.apply()
                            }
                        })
                    ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).getActionView().setTextColor(Color.RED)
                    snackbar.show()
                }
            }
        } else object : Runnable {
            override fun run() {
                val snackbar = Snackbar.make(panelLayout, R.string.no_action_guide, Snackbar.LENGTH_INDEFINITE)
                    .setAction("Got it!", object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            val prefs = getPreferences(MODE_PRIVATE)
                            val editor = prefs.edit()
                            editor.putBoolean(preferenceName, true)
                            editor.apply()
                        }
                    })
                ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).getActionView().setTextColor(Color.RED)
                snackbar.show()
            }
        }
        // Both hints are shown 300 ms after the call rather than at once.
        panelLayout.postDelayed(runnable, 300)
    }

    /**
     * Builds a fresh adapter each time, so any earlier search or action filter on the list is
     * dropped.
     */
    fun setupListApps(listApps: List<AppInfo>) {
        listAppAdapter = AppListAdapter(this, listApps, false)
        rvListApp.setAdapter(listAppAdapter)
    }

    public override fun onClick(view: View ) {
        when(view.getId()) {

            // Request code 1001 is the one onActivityResult answers by reloading the actions.
            R.id.btn_add_action -> startActivityForResult(Intent(this, ChooseAppScreen::class.java), 1001)
            R.id.btn_device_setting -> {
                // The result of request code 0 is ignored by onActivityResult.
                startActivityForResult(Intent(Settings.ACTION_SETTINGS), 0);
            }
            R.id.btn_change_wallpaper -> {
                val chooser = Intent.createChooser(
                    Intent(Intent.ACTION_SET_WALLPAPER),
                    getString(R.string.select_wallpaper))
                startActivity(chooser);
            }
            R.id.btn_playstore -> {
                // If the package cannot be launched, startActivity fails and the empty catch
                // swallows the error, so the tap does nothing.
                try {
                    val marketIntent = getPackageManager().getLaunchIntentForPackage("com.android.vending")
                    startActivity(marketIntent)
                } catch (e: Exception) {

                }
            }
            R.id.rate_app -> {

                val uri = Uri.parse("market://details?id=" + getPackageName())
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // These flags keep the store page out of this task's back stack and open it as a
                // separate document.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // Used only when no activity handles the market: scheme; this fallback web
                    // link is not wrapped in a try.
                    startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())
                    ))
                }
            }
            R.id.btn_default_lancher -> {
                val launcherInfoCollector = IntentFilter(Intent.ACTION_MAIN)
                launcherInfoCollector.addCategory(Intent.CATEGORY_HOME)
                val filter = ArrayList<IntentFilter>()
                filter.add(launcherInfoCollector)
                val activityList = ArrayList<ComponentName>()
                val myPackage = getPackageName()
                val pm = getPackageManager()
                // Fills activityList with the components set as preferred for the MAIN/HOME
                // filter. If any of them is in this package, the launcher is already the default.
                pm.getPreferredActivities(filter, activityList, null)
                var isMyLauncherDefault = false
                for (name in activityList) {
                    if (myPackage.equals(name.getPackageName())) {
                        isMyLauncherDefault = true
                        break;
                    }
                }

                if (isMyLauncherDefault) {
                    Toast.makeText(this, "Granny already your default launcher", Toast.LENGTH_LONG).show()
                } else {
                    // When this launcher is not the preferred home, starts a MAIN/LAUNCHER intent
                    // instead of showing the toast.
                    val chooser = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    startActivity(chooser)
                }
            }
        }

        // Runs after every click handled here, including ids that match no branch. It hides the
        // panel completely after 500 ms rather than collapsing it to its peek height.
        view.postDelayed(
            object : Runnable {
                override fun run() {
                    panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN)
                }
            },
            500
        )

    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Passes every touch on the action screen to the detector, so the fling logic in onCreate
        // is what decides whether the touch is consumed.
        return gestureDetector.onTouchEvent(motionEvent)
    }

    private fun loadActions() {
        val dbHelper = DatabaseHelper.getInstance(this)
        val actions = ArrayList<ActionItem>()
        var cursor:  Cursor? = null
        try {
            val db = dbHelper.getReadableDatabase()
            // rowid is named explicitly because SQLite does not return it as an ordinary column;
            // it becomes each ActionItem's id.
            cursor = db.query("action_list", arrayOf("rowid", "action_name"), null, null, null, null, null)

            // A null cursor, no columns or no rows all leave actions empty, and the no-action
            // guide is then shown.
            if (cursor != null && cursor.getColumnCount() > 0) {
                if (cursor.moveToFirst()) {
                    val columnNameIndex = cursor.getColumnIndex("action_name")
                    val columnIdIndex = cursor.getColumnIndex("rowid")

                    do {
                        actions.add(ActionItem(cursor.getLong(columnIdIndex), cursor.getString(columnNameIndex)));
                    } while (cursor.moveToNext());
                }
            }
        } catch (e: Exception) {
            // A failure partway through keeps the rows read so far; the cursor is closed in every
            // case.
            e.printStackTrace()
        } finally {
            CursorUtils.close(cursor)
        }

        listActions = actions
        // Replaces the adapter on each load, so actions added or edited in ChooseAppScreen appear
        // after onActivityResult calls this again.
        val adapter = ActionListAdapter(actions, this, false)
        rvListAction.setAdapter(adapter)
        if (listActions.size > 0) {
            showGuide(true)
        } else {
            showGuide(false)
        }
    }

    override fun onItemClick(action: ActionItem) {
        val dbHelper = DatabaseHelper.getInstance(this)
        val listPackages = dbHelper.getPackagesForAction(action)

        // Exactly one package launches that app directly. Zero or several packages filter page 1
        // instead, and zero gives an empty list under the action's name.
        if (listPackages.size == 1) {
            val pckg = listPackages.iterator().next()
            // A package that is gone or has no launchable activity gives no intent, and the tap does
            // nothing.
            getPackageManager().getLaunchIntentForPackage(pckg)?.let { startActivity(it) }
        } else {
            // Rebuilds filteredApps in place from the adapter's full list. For example, an action
            // linked to three installed packages shows just those three apps on page 1.
            listAppAdapter.filteredApps.clear()
            for (app in listAppAdapter.apps) {
                if (listPackages.contains(app.packageName)) {
                    listAppAdapter.filteredApps.add(app)
                }
            }
            listAppAdapter.notifyDataSetChanged()
            tvFilterText.setText(action.name)
            viewPager.setCurrentItem(1)
        }
    }

    override fun onItemLongClick(action: ActionItem) {
        val intent = Intent(this, ChooseAppScreen::class.java)
        // Passes the long-pressed action to ChooseAppScreen for editing; a RESULT_OK under request
        // code 1001 reloads the action list.
        intent.putExtra("ACTION", action)
        startActivityForResult(intent, 1001)
    }

    override fun onPanelStateChanged(panel: View, previousState: SlidingUpPanelLayout.PanelState, newState: SlidingUpPanelLayout.PanelState) {
        Log.d("onPanelStateChanged", "previousState: ")
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {
        Log.d("onPanelSlide", "slideOffset: " + slideOffset)
    }

    /**
     * Shows the given list and clears the filter title on the calling thread. The database rewrite
     * is handed to the worker thread, and the method always returns false.
     */
    override fun shouldRemove(apps: List<AppInfo>) : Boolean {
        setupListApps(apps)
        tvFilterText.setText("")
        // Lazily creates the shared DatabaseManager with a double-checked lock, so concurrent
        // first calls still produce only one instance.
        if (DatabaseManager.instance == null) {
            synchronized(DatabaseManager::class.java, {
                if (DatabaseManager.instance == null) {
                    DatabaseManager.instance = DatabaseManager()
                }
            })
        }

        val manager = DatabaseManager.instance!!

        val queue = manager.queue
        // wait until the worker thread's handler is ready
        try {
            // Blocks the calling thread until the worker's handler exists, because posting to it
            // earlier would have no handler to use.
            queue.readyLatch.await()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        queue.handler.post(
            object : Runnable {
                override fun run() {
                    val dbHelper = DatabaseHelper.getInstance(applicationContext)
                    val db = dbHelper.getWritableDatabase()
                    // The table is cleared inside the transaction, so it ends up holding exactly
                    // the apps passed in, or keeps its old rows if anything throws.
                    try {
                        db.beginTransaction()
                        db.delete("all_app", null, null)
                        for (appInfo in apps) {
                            val cv = ContentValues()
                            cv.put("app_name", appInfo.label)
                            cv.put("app_package", appInfo.packageName)

                            // Each icon is stored as PNG bytes; PNG is lossless, so the quality
                            // value of 100 has no effect.
                            var bm = DrawableUtils.toBitmap(appInfo.icon);
                            val bos = ByteArrayOutputStream()
                            bm.compress(Bitmap.CompressFormat.PNG, 100, bos)

                            cv.put("app_icon", bos.toByteArray())

                            db.insert("all_app", null, cv)
                        }
                        // Reached only when the delete and every insert and icon compression
                        // finished without throwing. Otherwise endTransaction rolls them back.
                        db.setTransactionSuccessful()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        db.endTransaction()
                    }
                }
            }
        )

        return false
    }

    override fun onSearchTextChanged(text: String) {
        // toUpperCase uses the default locale, so upper-casing of some letters can differ between
        // device languages.
        tvFilterText.setText(text.toUpperCase())

        // When the adapter has no filter, the title changes but the list does not.
        listAppAdapter.filter?.filter(text)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 with RESULT_OK reloads; a cancelled or failed edit leaves the
        // list as it is.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            loadActions()
        }
    }

    override fun onBackPressed() {
        // From the app list page, Back returns to the action page. On the action page it does
        // nothing, so the home screen stays open.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0)
        }
    }

    override fun onDestroy() {
        // Unregisters the receivers registered in onCreate; both are assigned there, so neither is
        // null here.
        unregisterReceiver(appUpdateReceiver)
        unregisterReceiver(timeTickReceiver)
        AppManager.getInstance(applicationContext).removeFilters.remove(this)
        super.onDestroy()
    }

    /**
     * The filters are built once in the companion object and shared by every instance of the
     * activity.
     */
    companion object {

        val packageIntentFilter: IntentFilter = IntentFilter()

        val timeIntentFilter: IntentFilter = IntentFilter()

        init {
            packageIntentFilter.apply {
                // Package broadcasts carry a package: data URI, and an IntentFilter without a
                // matching data scheme would not match them.
                addDataScheme("package")
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                addAction(Intent.ACTION_PACKAGE_CHANGED)
            }
            timeIntentFilter.apply {
                // TIME_TICK is delivered only to receivers registered at runtime, which is why
                // these filters are used with registerReceiver in onCreate.
                addAction(Intent.ACTION_TIME_TICK)
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
                addAction(Intent.ACTION_TIME_CHANGED)
            }
        }
    }

}
