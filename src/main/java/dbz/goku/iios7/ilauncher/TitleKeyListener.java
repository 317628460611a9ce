/*
 * Key handler that copies the edit text into the drop-target folder on every key event, storing it
 * as the APP_NAME tag and as the title text.
 */
package dbz.goku.iios7.ilauncher;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TitleKeyListener implements View.OnKeyListener
{
    final MainActivity activity;
    final EditText input;

    TitleKeyListener(MainActivity mainActivity, EditText editText)
    {
        this.activity = mainActivity;
        this.input = editText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Requires dropTargetLayout to be non-null, with a RelativeLayout first child whose second
        // child is a TextView.
        MainActivity.dropTargetLayout.getChildAt(0).setTag(R.string.APP_NAME, input.getText().toString());
        ((TextView)((RelativeLayout) MainActivity.dropTargetLayout.getChildAt(0)).getChildAt(1)).setText(input.getText().toString());
        // Returning false lets the EditText still handle the key itself.
        return false;
    }
}
