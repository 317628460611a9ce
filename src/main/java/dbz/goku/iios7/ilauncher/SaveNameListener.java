package dbz.goku.iios7.ilauncher;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dbz.goku.iios7.ilauncher.database.AppDatabase;

class SaveNameListener implements View.OnClickListener
{
    
    final MainActivity activity;
    final EditText input;

    SaveNameListener(MainActivity mainActivity, EditText editText)
    {
        this.activity = mainActivity;
        this.input = editText;
    }

    @Override
    public void onClick(View view)
    {
        // Does nothing when no drop target is set.
        if (MainActivity.dropTargetLayout != null)
        {
            ((TextView)((RelativeLayout) MainActivity.dropTargetLayout.getChildAt(0)).getChildAt(1)).setText(input.getText().toString());
            MainActivity.dropTargetLayout.getChildAt(0).setTag(R.string.APP_NAME, input.getText().toString());
            // The name is stored on the item at selectedIndex in the list activeListKey names,
            // which must be the same folder as dropTargetLayout for view and data to agree.
            ("bottomList".equals(MainActivity.activeListKey) ? MainActivity.bottomItems : MainActivity.pagerItems)
                    .get(MainActivity.selectedIndex).setAppName(input.getText().toString());
            // Both lists are written in full on the calling thread, then the folder closes.
            final AppDatabase db = new AppDatabase(MainActivity.appContext);
            db.open();
            db.saveLayout(MainActivity.pagerItems, MainActivity.bottomItems);
            db.close();
            activity.closeFolder();
        }
    }
}
