package logging;

/**
 * Log calls are ignored until setDelegate supplies a delegate.
 */
public class ChainedLogHandler implements LogHandler{
    LogHandler delegate;

    @Override
    public void log(int potential, String module, String message, Throwable e) {
        if (delegate != null){
            getDelegate().log(potential, module, message, null);
        }
    }

    public LogHandler getDelegate() {
        return delegate;
    }

    public void setDelegate(LogHandler delegate) {
        this.delegate = delegate;
    }
}
