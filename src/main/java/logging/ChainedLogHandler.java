/*
 * Forwards each record to the delegate when one is set, but passes null as the throwable, so the
 * delegate never receives the exception.
 */
package logging;

public class ChainedLogHandler implements LogHandler{
    LogHandler delegate;

    @Override
    public void log(int priority, String module, String message, Throwable e) {
        if (delegate != null){
            getDelegate().log(priority, module, message, null);
        }
    }

    public LogHandler getDelegate() {
        return delegate;
    }

    public void setDelegate(LogHandler delegate) {
        this.delegate = delegate;
    }
}
