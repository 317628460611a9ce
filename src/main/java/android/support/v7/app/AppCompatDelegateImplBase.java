package android.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.WindowCallbackWrapper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.TintTypedArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;

/**
 * Shared base for the window delegates. The constructor swaps the window's callback for a wrapper,
 * so at most one instance may be installed per window.
 */
abstract class AppCompatDelegateImplBase extends AppCompatDelegate {
    /**
     * Computed once per class load and only used to gate the handler setup in the static block.
     */
    private static final boolean SHOULD_INSTALL_EXCEPTION_HANDLER = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
    private static boolean sInstalledExceptionHandler;
    private static final int[] sWindowBackgroundStyleable;
    ActionBar mActionBar;
    final Context mContext;
    MenuInflater mMenuInflater;
    boolean mHasActionBar;
    boolean mOverlayActionBar;
    boolean mOverlayActionMode;
    boolean mIsFloating;
    boolean mWindowNoTitle;
    final AppCompatCallback mAppCompatCallback;
    final Window mWindow;
    final Window.Callback mOriginalWindowCallback;
    final Window.Callback mAppCompatWindowCallback;
    private boolean mIsDestroyed;
    private boolean mIsStarted;
    private CharSequence mTitle;

    abstract void initWindowDecorActionBar();

    abstract boolean dispatchKeyEvent(KeyEvent event);

    abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    abstract void onPanelClosed(int featureId, Menu menu);

    abstract boolean onMenuOpened(int featureId, Menu menu);

    abstract ActionMode startSupportActionModeFromWindow(ActionMode.Callback callback);

    abstract void onTitleChanged(CharSequence title);

    AppCompatDelegateImplBase(Context context, Window window, AppCompatCallback callback) {
        this.mContext = context;
        this.mWindow = window;
        this.mAppCompatCallback = callback;
        this.mOriginalWindowCallback = this.mWindow.getCallback();
        // A callback that is already an instance of the inner class means this window was wrapped
        // before. Wrapping again would stack two wrappers.
        if (this.mOriginalWindowCallback instanceof AppCompatWindowCallbackBase) {
            throw new IllegalStateException("AppCompat has already installed itself into the Window");
        }
        // The original callback has to be read before it is replaced, because the wrapper forwards
        // to it.
        this.mAppCompatWindowCallback = wrapWindowCallback(this.mOriginalWindowCallback);
        this.mWindow.setCallback(this.mAppCompatWindowCallback);
        TintTypedArray tintTypedArray = TintTypedArray.obtainStyledAttributes(context, null, sWindowBackgroundStyleable);
        // Index 0 matches the only attribute in the array. With no value, the window background
        // is left untouched.
        Drawable winBg = tintTypedArray.getDrawableIfKnown(0);
        if (winBg != null) {
            this.mWindow.setBackgroundDrawable(winBg);
        }
        tintTypedArray.recycle();
    }

    Window.Callback wrapWindowCallback(Window.Callback callback) {
        return new AppCompatWindowCallbackBase(callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public ActionBar getSupportActionBar() {
        // Unlike peekSupportActionBar(), this sets up the action bar before it is read.
        initWindowDecorActionBar();
        return this.mActionBar;
    }

    final ActionBar peekSupportActionBar() {
        return this.mActionBar;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // The inflater is created once. Later changes to the bar do not change the context it was
        // built with.
        if (this.mMenuInflater == null) {
            initWindowDecorActionBar();
            this.mMenuInflater = new SupportMenuInflater(this.mActionBar != null ? this.mActionBar.getThemedContext() : this.mContext);
        }
        return this.mMenuInflater;
    }

    final Context getActionBarThemedContext() {
        Context context = null;
        // This sets up the action bar as a side effect. mContext is the fallback when either
        // step gives null.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            context = ab.getThemedContext();
        }
        if (context == null) {
            context = this.mContext;
        }
        return context;
    }

    final CharSequence getTitle() {
        // An Activity callback supplies its own title, and the stored title is ignored in that
        // case.
        if (this.mOriginalWindowCallback instanceof Activity) {
            return ((Activity) this.mOriginalWindowCallback).getTitle();
        }
        return this.mTitle;
    }

    @Override
    public void onStart() {
        this.mIsStarted = true;
    }

    @Override
    public void onStop() {
        this.mIsStarted = false;
    }

    @Override
    public void onDestroy() {
        this.mIsDestroyed = true;
    }

    @Override
    public boolean applyDayNight() {
        return false;
    }

    @Override
    public boolean isHandleNativeActionModesEnabled() {
        return false;
    }

    final boolean isDestroyed() {
        return this.mIsDestroyed;
    }

    final Window.Callback getWindowCallback() {
        // This reads the live callback, which may differ from the wrapper if something replaced it after
        // construction.
        return this.mWindow.getCallback();
    }

    @Override
    public final void setTitle(CharSequence title) {
        this.mTitle = title;
        onTitleChanged(title);
    }

    static {
        Thread.UncaughtExceptionHandler exceptionHandler;
        // The flag records the install so the default handler is wrapped at most once. The previous
        // handler is passed on to the new one.
        if (SHOULD_INSTALL_EXCEPTION_HANDLER && !sInstalledExceptionHandler) {
            exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new ForwardingExceptionHandler(exceptionHandler));
            sInstalledExceptionHandler = true;
        }
        sWindowBackgroundStyleable = new int[]{android.R.attr.windowBackground};
    }

    class AppCompatWindowCallbackBase extends WindowCallbackWrapper {
        AppCompatWindowCallbackBase(Window.Callback wrapped) {
            super(wrapped);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // The owner sees key events before the wrapped callback does.
            return AppCompatDelegateImplBase.this.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            // Shortcuts go the other way: the wrapped callback is tried first and the owner only
            // sees unhandled ones.
            return super.dispatchKeyShortcutEvent(event) || AppCompatDelegateImplBase.this.onKeyShortcut(event.getKeyCode(), event);
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            // For feature 0, any menu that is not a MenuBuilder is refused.
            if (featureId == 0 && !(menu instanceof MenuBuilder)) {
                return false;
            }
            return super.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            MenuBuilder mb;
            if (menu instanceof MenuBuilder) {
                mb = (MenuBuilder) menu;
            } else {
                mb = null;
            }
            if (featureId == 0 && mb == null) {
                return false;
            }
            if (mb != null) {
                // The two calls must stay paired around the wrapped call. An early return
                // between them would leave it set.
                mb.setOverrideVisibleItems(true);
            }
            boolean handled = super.onPreparePanel(featureId, view, menu);
            if (mb != null) {
                mb.setOverrideVisibleItems(false);
            }
            return handled;
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            // The owner is notified whatever the wrapped callback returns, and the result is
            // always true.
            super.onMenuOpened(featureId, menu);
            AppCompatDelegateImplBase.this.onMenuOpened(featureId, menu);
            return true;
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            super.onPanelClosed(featureId, menu);
            AppCompatDelegateImplBase.this.onPanelClosed(featureId, menu);
        }

        @Override
        public void onContentChanged() {
        }
    }
}
