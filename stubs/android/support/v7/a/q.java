// Stand-in for the uncaught-exception handler that p installs: it forwards to the one it wraps.
package android.support.v7.a;

class q implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler wrapped;

    q(Thread.UncaughtExceptionHandler wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (wrapped != null) {
            wrapped.uncaughtException(thread, throwable);
        }
    }
}
