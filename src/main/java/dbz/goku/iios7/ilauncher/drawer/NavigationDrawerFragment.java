/*
 * Builds the app drawer. onCreateView groups MainActivity.installedApps into lettered sections and
 * gives header and app rows to a LauncherAdapter. It records each section's letter and row range
 * in indexEntries, and its header row in indexPositions. buildSideIndex draws the letters as a
 * strip, and scrollToSection turns the static scrollY into a section and selects its header row;
 * DrawerGestureListener and IndexTouchListener write scrollY and call it. DrawerTouchListener uses
 * drawerLayout, which only setUp assigns, so setUp has to run before the drawer is touched.
 */
package dbz.goku.iios7.ilauncher.drawer;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBar;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dbz.goku.iios7.ilauncher.LauncherAdapter;
import dbz.goku.iios7.ilauncher.MainActivity;
import dbz.goku.iios7.ilauncher.R;
import dbz.goku.iios7.ilauncher.util.AppEntry;
import dbz.goku.iios7.ilauncher.util.LauncherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Navigation drawer listing the installed apps, grouped by first letter,
 * with an alphabetical side index.
 */
public class NavigationDrawerFragment extends ListFragment {
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    public LauncherAdapter sectionAdapter = new LauncherAdapter();
    public GestureDetector gestureDetector = null;
    /**
     * Holds one {uppercase letter, first row, last row} array per section, in list order; the row
     * numbers count header rows too.
     */
    private List<Object[]> indexEntries = new ArrayList<>();
    /**
     * Maps an uppercase section letter to the list position of its header row, which
     * scrollToSection selects.
     */
    private HashMap<String, Integer> indexPositions = new HashMap<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    DrawerLayout drawerLayout;
    private View drawerView;
    private boolean learned;
    public static RelativeLayout drawerBackground;
    TextView indexLabel;
    View rootView;
    LinearLayout alphabetIndex;
    /**
     * These are static, so every instance shares one pair of offsets. Drags on the drawer
     * accumulate scroll deltas into them, while touches on the strip overwrite them with strip
     * coordinates.
     */
    static float scrollX = 0.0f;
    static float scrollY = 0.0f;
    /**
     * Number of sections, set in buildSideIndex; scrollToSection divides the strip height by it.
     */
    private int indexCount;

    private int indexHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(getActivity());

        learned = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }

    /**
     * Blurs the full-size region of MainActivity.wallpaperBitmap with LauncherUtils.blurBitmap and
     * sets the result as drawerBackground's background. drawerBackground must already be looked
     * up, as onCreateView does just before calling this.
     */
    public void applyBlurredBackground() {
        Bitmap original = Bitmap.createBitmap(MainActivity.wallpaperBitmap, 0, 0, MainActivity.wallpaperBitmap.getWidth(), MainActivity.wallpaperBitmap.getHeight());
        Bitmap blurred = LauncherUtils.blurBitmap(original, 0.2f, 25);
        BitmapDrawable d = new BitmapDrawable(getResources(), blurred);
        NavigationDrawerFragment.drawerBackground.setBackgroundDrawable(d);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        drawerBackground = (RelativeLayout) rootView.findViewById(R.id.drawerBacK);

        applyBlurredBackground();

        alphabetIndex = (LinearLayout) rootView
                .findViewById(R.id.alphabetSideIndex);

        indexLabel = (TextView) rootView
                .findViewById(R.id.alphabetSideIndexTextView);

        List<LauncherAdapter.ListItem> items = new ArrayList<LauncherAdapter.ListItem>();
        // startIndex is the list position of the current section's header; endIndex is the last
        // row of the section just closed.
        int startIndex = 0;
        int endIndex = 0;
        String prevletter = null;
        String letter;

        // Matches only a single digit character, so labels starting with 0-9 share the "#"
        // section.
        Pattern numberPattern = Pattern.compile("[0-9]");

        // A view created again on the same fragment starts a fresh index.
        indexEntries.clear();

        // Sections come from runs of consecutive apps with the same first letter, compared without
        // regard to case, so the order of installedApps decides the grouping. A letter that comes
        // back after another starts a second section, and its indexPositions entry is overwritten.
        for (final AppEntry app : MainActivity.installedApps) {

            if (!app.getLabel().isEmpty()) {
                letter = app.getLabel().substring(0, 1);
            } else {
                // Apps with an empty label are grouped under "."
                letter = ".";
            }

            if (prevletter != null)
                prevletter = prevletter.toUpperCase();

            // Group numbers together in the scroller
            if (numberPattern.matcher(letter).matches()) {
                letter = "#";
            }

            // If we've changed to a new letter, add the previous letter to the
            // alphabetical index
            if (prevletter != null
                    && !letter.toUpperCase().equals(prevletter)) {
                // Add the section to the side index
                endIndex = items.size() - 1;
                // Closes the previous section. Apps Alpha, Apex and Beta give {A, 0, 2} on
                // reaching Beta, with the header at 0 and the apps at 1 and 2. startIndex then
                // becomes 3, the position Beta's header is about to take.
                Object[] indexItem = new Object[3];
                indexItem[0] = prevletter.toUpperCase(Locale.UK);
                indexItem[1] = startIndex;
                indexItem[2] = endIndex;
                indexEntries.add(indexItem);
                startIndex = endIndex + 1;

            }

            // Check if we need to add a header row
            if (!letter.toUpperCase().equals(prevletter)) {
                items.add(new LauncherAdapter.SectionItem(letter));
                // Keys use Locale.UK, as the index labels do, so scrollToSection finds them.
                indexPositions.put(letter.toUpperCase(Locale.UK),
                        startIndex);
            }

            // Add the app item to the list
            items.add(new LauncherAdapter.AppItem(app));
            prevletter = letter;
        }

        // Save the final item to the index
        if (prevletter != null) {
            // The loop closes a section only when the next one begins, so the last one is added
            // here, {B, 3, 4} in the example above. With no apps, prevletter stays null and no
            // entry is made.
            Object[] indexItem = new Object[3];
            indexItem[0] = prevletter.toUpperCase(Locale.UK);
            indexItem[1] = startIndex;
            indexItem[2] = items.size() - 1;
            indexEntries.add(indexItem);
        }

        sectionAdapter.setItems(items);
        setListAdapter(sectionAdapter);
        buildSideIndex();

        gestureDetector = new GestureDetector(getActivity(),
                new DrawerGestureListener(this));

        // Both listeners reach into this fragment's fields, so they are attached only after
        // alphabetIndex, the index data and gestureDetector exist.
        rootView.setOnTouchListener(new DrawerTouchListener(this));

        return rootView;

    }

    /**
     * Rebuilds the strip from indexEntries, one weighted label per shown section, and attaches
     * IndexTouchListener to it.
     */
    public void buildSideIndex() {
        LinearLayout sideIndex = (LinearLayout) rootView
                .findViewById(R.id.sideIndex);
        sideIndex.removeAllViews();

        indexCount = indexEntries.size();
        TextView indexItem;
        double delta = 1;
        // With no sections, the strip stays empty and gets no touch listener.
        if (indexCount < 1)
            return;

        //Resize sideIndex TextViews based on the number of entries
        int i = (int) Math.floor(sideIndex.getHeight() / 20);
        int indexListSize = indexCount;
        while (indexListSize > i) {
            indexListSize = indexListSize / 2;
        }
        if (indexListSize > 0) {
            // This is integer division. A 200-pixel strip with 26 sections gives i = 10 and
            // indexListSize 6 (26, 13, 6), so delta is 4 and entries 1, 5, ..., 25 are shown,
            // seven labels.
            delta = indexCount / indexListSize;
        }

        for (double j = 1; j <= indexCount; j = j + delta) {
            Object[] indexItemObject = indexEntries.get((int) j - 1);
            String indexItemName = indexItemObject[0].toString();
            indexItem = new TextView(rootView.getContext());
            indexItem.setText(indexItemName);
            indexItem.setTextColor(Color.WHITE);
            indexItem.setTypeface(null, Typeface.BOLD);
            indexItem.setTextSize(15);
            indexItem.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            sideIndex.addView(indexItem);
        }

        indexHeight = sideIndex.getHeight();
        sideIndex.setOnTouchListener(new IndexTouchListener(this));
    }

    /**
     * Splits the strip into indexCount equal bands, one per section even when only every delta-th
     * label is drawn, and selects the header row of the band holding scrollY. A 520-pixel strip
     * with 26 sections gives 20-pixel bands, so scrollY 130 picks entry 6. The height is read
     * again on each call.
     */
    public void scrollToSection() {
        LinearLayout sideIndex = (LinearLayout) rootView
                .findViewById(R.id.sideIndex);
        indexHeight = sideIndex.getHeight();
        double sectionHeight = (double) indexHeight / indexCount;
        int sectionSelected = (int) (scrollY / sectionHeight);
        // This check also covers the case of no sections: with indexCount 0 the band height is
        // infinite or NaN, the cast gives 0, and 0 is not below an empty size.
        if (sectionSelected < indexEntries.size()) {
            Object[] indexItem = indexEntries.get(sectionSelected);
            if (indexPositions.get(indexItem[0]) != null) {
                int abpos = indexPositions.get(indexItem[0]);
                getListView().setSelection(
                        abpos);
                indexLabel.setText(String.valueOf(indexItem[0]));
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Launches the package stored in the clicked row's tag under the ALL_APP_PACKAGE_NAME key;
        // String.valueOf turns a missing tag into the text "null".
        LauncherUtils.launchApp(getActivity(), getActivity().getPackageManager(), String.valueOf(v.getTag(R.string.ALL_APP_PACKAGE_NAME)));
    }

    /**
     * Sets up the navigation drawer interactions.
     *
     * @param UUID The android:id of this fragment in its activity's layout.
     * @param drawerLayout   The DrawerLayout containing this fragment's UI.
     */
    public void setUp(int UUID,
                      DrawerLayout drawerLayout) {
        // This is the fragment's own container view, which isDrawerOpen tests. It is looked up in
        // the activity, so the fragment must be attached.
        drawerView = getActivity().findViewById(UUID);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);


    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar. Only an
        // AppCompatActivity has that bar; the launcher's FragmentActivity has none.
        if (drawerLayout != null && isDrawerOpen() && getActivity() instanceof AppCompatActivity) {
            // setupActionBar casts the activity to AppCompatActivity, so it runs only behind the
            // instanceof check above.
            inflater.inflate(R.menu.global, menu);
            setupActionBar();
        }

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    private void setupActionBar() {

        ActionBar actionBar = obtainActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);

    }

    private ActionBar obtainActionBar() {
        return ((AppCompatActivity) getActivity())
                .getSupportActionBar();
    }

}
