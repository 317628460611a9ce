/*
 * Click handler that starts whichever app handles the set-alarm intent, launched from the held
 * fragment; if starting it throws, for example because no app matches, a short toast reports that
 * no alarm app was found.
 */
package dbz.goku.iios7.ilauncher;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class AlarmClickListener implements View.OnClickListener {
    final MainActivity.HomeFragment fragment;

    AlarmClickListener(MainActivity.HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            this.fragment.startActivity(new Intent("android.intent.action.SET_ALARM"));
        } catch (Exception e) {
            Toast.makeText(MainActivity.appContext, "Sorry, Not able to find default alarm application", Toast.LENGTH_SHORT).show();
        }
    }
}
