package dbz.goku.iios7.ilauncher;

import android.view.View;

class CloseControlCenterListener implements View.OnClickListener
{
    final MainActivity.HomeFragment host;

    CloseControlCenterListener(MainActivity.HomeFragment homeFragment)
    {
        this.host = homeFragment;
    }

    @Override
    public void onClick(View view)
    {
        // Closes the options menu of the host's activity before the control center is hidden.
        host.getActivity().closeOptionsMenu();
        new MainActivity().hideControlCenter();
    }
}
