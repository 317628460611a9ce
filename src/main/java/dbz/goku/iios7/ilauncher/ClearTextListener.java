/*
 * Click handler that empties the given text field on each tap; the stored activity is kept but
 * onClick never reads it.
 */
package dbz.goku.iios7.ilauncher;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener
{
    final MainActivity activity;
    final EditText input;

    ClearTextListener(MainActivity mainActivity, EditText editText)
    {
        this.activity = mainActivity;
        this.input = editText;
    }

    @Override
    public void onClick(View view)
    {
        input.setText("");
    }
}
