/*
 * Click handler that starts an image-capture intent from the fragment with request code 1, so any
 * result goes to that fragment's onActivityResult; if the start throws, a short toast says no
 * camera app was found.
 */
package dbz.goku.iios7.ilauncher;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class CameraClickListener implements View.OnClickListener {
    final MainActivity.HomeFragment fragment;

    CameraClickListener(MainActivity.HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            this.fragment.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 1);
        } catch (Exception e) {
            Toast.makeText(MainActivity.appContext, "Sorry, Not able to find default camera application", Toast.LENGTH_SHORT).show();
        }
    }
}
