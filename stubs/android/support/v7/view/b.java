// Stand-in that hands on to appcompat's ActionMode and its Callback.
package android.support.v7.view;

public abstract class b extends ActionMode {

    public interface a extends ActionMode.Callback {
    }
}
