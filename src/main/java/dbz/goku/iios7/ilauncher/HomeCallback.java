/*
 * Callback interface with two no-argument hooks, onReset and onDismiss, whose effects each
 * implementer defines.
 */
package dbz.goku.iios7.ilauncher;

public interface HomeCallback
{
    void onReset();
    
    void onDismiss();
}
