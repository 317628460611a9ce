/*
 * Background thread that saves the current pagerItems and bottomItems layout to AppDatabase,
 * opening and closing its own connection on each run.
 */
package dbz.goku.iios7.ilauncher;

import dbz.goku.iios7.ilauncher.database.AppDatabase;

final class SaveFoldersThread extends Thread
{
    @Override
    public void run()
    {
        final AppDatabase db = new AppDatabase(MainActivity.appContext);
        db.open();
        db.saveLayout(MainActivity.pagerItems, MainActivity.bottomItems);
        db.close();
    }
}
