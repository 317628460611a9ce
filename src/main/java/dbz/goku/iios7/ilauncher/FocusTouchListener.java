/*
 * Touch handler that, on every touch event, gives the shared folder name layout its rounded-corner
 * background and makes the given icon visible.
 */
package dbz.goku.iios7.ilauncher;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class FocusTouchListener implements View.OnTouchListener
{
    final MainActivity activity;
    final ImageView icon;

    FocusTouchListener(MainActivity mainActivity, ImageView imageView)
    {
        this.activity = mainActivity;
        this.icon = imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        MainActivity.folderNameLayout.setBackgroundResource(R.drawable.folder_name_tv_round_corner);
        icon.setVisibility(View.VISIBLE);
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    }
}
