/*
 * Wraps service binding behind a lazily created singleton. c() refuses to bind, logging a warning
 * and returning false, when the intent names a component whose package b_2.a reports true for;
 * otherwise it returns bindService's result. b() unbinds a connection.
 */
package connection;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import w1.b_2;

public class ConnectionTracker {
    private final List<String> a = Collections.EMPTY_LIST;
    private final List<String> b = a;
    private final List<String> c = b;
    private final List<String> d = c;
    private static volatile ConnectionTracker f;
    private static final Object e = new Object();

    private ConnectionTracker() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check under lock e stops two threads from each creating one.
     */
    public static ConnectionTracker a() {
        if(f == null) {
            synchronized (e) {
                if(f == null) {
                    f = new ConnectionTracker();
                }
            }
        }

        return f;
    }

    @SuppressLint("UntrackedBindService")
    public void b(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }

    /** @noinspection WeakerAccess*/
    public final boolean c(Context context, String caller, Intent intent, ServiceConnection connection, int flags) {
        ComponentName name = intent.getComponent();
        // Intents without an explicit component skip the check and go straight to bindService.
        if (name != null && b_2.a(context, name.getPackageName())) {
            Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
            return false;
        } else {
            return context.bindService(intent, connection, flags);
        }
    }
}
