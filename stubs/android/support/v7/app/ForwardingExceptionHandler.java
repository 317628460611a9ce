// Stand-in for the uncaught-exception handler that AppCompatDelegateImplBase installs: it forwards
// to the one it wraps.
package android.support.v7.app;

class ForwardingExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler wrapped;

    ForwardingExceptionHandler(Thread.UncaughtExceptionHandler wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (wrapped != null) {
            wrapped.uncaughtException(thread, throwable);
        }
    }
}
