package android.support.v7.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.bz;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;

/**
 * Shared base for the window delegates. The constructor swaps the window's callback for a wrapper,
 * so at most one instance may be installed per window.
 */
abstract class p extends o {
    /**
     * Computed once per class load and only used to gate the handler setup in the static block.
     */
    private static final boolean n_2 = (Build.VERSION.SDK_INT < 21);
    private static boolean m;
    private static final int[] o;
    android.support.v7.a.a f_3;
    final Context a_5;
    MenuInflater g_3;
    boolean h;
    boolean i_2;
    boolean j_2;
    boolean k;
    boolean l;
    final n e;
    final Window b_4;
    final Window.Callback c_3;
    final Window.Callback d;
    private boolean r;
    private boolean q;
    private CharSequence p;

    abstract void l();

    abstract boolean a(KeyEvent event);

    abstract boolean a(int keyCode, KeyEvent event);

    abstract void a(int featureId, Menu menu);

    abstract boolean b(int featureId, Menu menu);

    abstract android.support.v7.view.b a(android.support.v7.view.b.a callback);

    abstract void b(CharSequence title);

    p(Context context, Window window, n callback) {
        this.a_5 = context;
        this.b_4 = window;
        this.e = callback;
        this.c_3 = this.b_4.getCallback();
        // A callback that is already an instance of the inner class means this window was wrapped
        // before. Wrapping again would stack two wrappers.
        if (this.c_3 instanceof a) {
            throw new IllegalStateException("AppCompat has already installed itself into the Window");
        }
        // The original callback has to be read before it is replaced, because the wrapper forwards
        // to it.
        this.d = a(this.c_3);
        this.b_4.setCallback(this.d);
        bz tintTypedArray = bz.a(context, null, o);
        // Index 0 matches the only attribute requested in o. With no value, the window background
        // is left untouched.
        Drawable winBg = tintTypedArray.b(0);
        if (winBg != null) {
            this.b_4.setBackgroundDrawable(winBg);
        }
        tintTypedArray.a();
    }

    Window.Callback a(Window.Callback callback) {
        return new a(callback);
    }

    @Override
    public void c(Bundle savedInstanceState) {
    }

    @Override
    public android.support.v7.a.a a() {
        // Unlike m(), this runs l() before f_3 is read.
        l();
        return this.f_3;
    }

    final android.support.v7.a.a m() {
        return this.f_3;
    }

    @Override
    public MenuInflater b() {
        // The inflater is created once. Later changes to f_3 do not change the context it was
        // built with.
        if (this.g_3 == null) {
            l();
            this.g_3 = new android.support.v7.view.g(this.f_3 != null ? this.f_3.c() : this.a_5);
        }
        return this.g_3;
    }

    final Context n() {
        Context context = null;
        // This goes through a(), so l() runs as a side effect. a_5 is the fallback when either
        // step gives null.
        android.support.v7.a.a ab = a();
        if (ab != null) {
            context = ab.c();
        }
        if (context == null) {
            context = this.a_5;
        }
        return context;
    }

    final CharSequence r() {
        // An Activity callback supplies its own title, and the stored title is ignored in that
        // case.
        if (this.c_3 instanceof Activity) {
            return ((Activity) this.c_3).getTitle();
        }
        return this.p;
    }

    @Override
    public void c() {
        this.q = true;
    }

    @Override
    public void d() {
        this.q = false;
    }

    @Override
    public void g() {
        this.r = true;
    }

    public boolean o() {
        return false;
    }

    @Override
    public boolean i() {
        return false;
    }

    final boolean p() {
        return this.r;
    }

    final Window.Callback q() {
        // This reads the live callback, which may differ from d if something replaced it after
        // construction.
        return this.b_4.getCallback();
    }

    @Override
    public final void a(CharSequence title) {
        this.p = title;
        b(title);
    }

    static {
        Thread.UncaughtExceptionHandler exceptionHandler;
        // m records the install so the default handler is wrapped at most once. The previous
        // handler is passed on to q.
        if (n_2 && !m) {
            exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new q(exceptionHandler));
            m = true;
        }
        // android.R.attr.windowBackground
        o = new int[]{16842836};
    }

    class a extends android.support.v7.view.j {
        a(Window.Callback wrapped) {
            super(wrapped);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // The owner sees key events before the wrapped callback does.
            return p.this.a(event) || super.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            // Shortcuts go the other way: the wrapped callback is tried first and the owner only
            // sees unhandled ones.
            return super.dispatchKeyShortcutEvent(event) || p.this.a(event.getKeyCode(), event);
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            // For feature 0, any menu that is not a k is refused.
            if (featureId == 0 && !(menu instanceof android.support.v7.view.menu.k)) {
                return false;
            }
            return super.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            android.support.v7.view.menu.k mb;
            if (menu instanceof android.support.v7.view.menu.k) {
                mb = (android.support.v7.view.menu.k) menu;
            } else {
                mb = null;
            }
            if (featureId == 0 && mb == null) {
                return false;
            }
            if (mb != null) {
                // c(true) and c(false) must stay paired around the wrapped call. An early return
                // between them would leave it set.
                mb.c(true);
            }
            boolean handled = super.onPreparePanel(featureId, view, menu);
            if (mb != null) {
                mb.c(false);
            }
            return handled;
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            // The owner is notified whatever the wrapped callback returns, and the result is
            // always true.
            super.onMenuOpened(featureId, menu);
            p.this.b(featureId, menu);
            return true;
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            super.onPanelClosed(featureId, menu);
            p.this.a(featureId, menu);
        }

        @Override
        public void onContentChanged() {
        }
    }
}
