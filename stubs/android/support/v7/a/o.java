// Stand-in for the window delegate's abstract base that p extends: the members p overrides.
package android.support.v7.a;

import android.os.Bundle;
import android.view.MenuInflater;

public abstract class o {

    public abstract a a();

    public abstract MenuInflater b();

    public abstract void c(Bundle savedInstanceState);

    public abstract void c();

    public abstract void d();

    public abstract void g();

    public abstract boolean i();

    public abstract void a(CharSequence title);
}
