/*
 * Appends the view held in MainActivity.draggedView to MainActivity.dropTargetLayout, reading both
 * static fields at the moment it runs.
 */
package dbz.goku.iios7.ilauncher;

class AddViewRunnable implements Runnable {
    final MainActivity.HomeFragment fragment;

    AddViewRunnable(MainActivity.HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MainActivity.dropTargetLayout.addView(MainActivity.draggedView);
    }
}
