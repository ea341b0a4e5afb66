/*
 * Supplies socket and trust hooks for m_2 by delegating to a list of v4.m_2 adapters, built once
 * per instance and kept only where c() is true. e() and g() each pick the first adapter whose
 * a(sslSocket) is true and forward to its d(...) or b(...). With no match, e() does nothing and
 * g() returns null. i() asks the platform NetworkSecurityPolicy whether cleartext traffic is
 * permitted for the host.
 */
package u4;

import android.annotation.SuppressLint;
import android.os.Build;
import android.security.NetworkSecurityPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

import l4.a0_2;

public final class c_2 extends m_2 {

    public static final a_2 f = new a_2(null);
    private static final boolean e;
    private final List<v4.m_2> d;

    public static final class a_2 {
        private a_2() {
        }

        public /* synthetic */ a_2(f4.d_2 defaultConstructorMarker) {
            this();
        }

        /**
         * Returns a new instance only when b() reports the flag e true, and null otherwise, so
         * callers must handle null.
         */
        public final m_2 a() {
            if (b()) {
                return new c_2();
            }
            return null;
        }

        public final boolean b() {
            return c_2.p();
        }
    }

    static {
        // Computed once at class load: true only when m_2.c.h() is true and the device runs API 29
        // or higher.
        boolean alpnAvailable = false;
        if (m_2.c.h() && Build.VERSION.SDK_INT >= 29) {
            alpnAvailable = true;
        }
        e = alpnAvailable;
    }

    public static final boolean p() {
        return e;
    }

    public c_2() {
        Iterable result = x3.l_2.i(new v4.m_2[]{v4.c_2.a.a(), new v4.l_2(v4.h_2.g.d()), new v4.l_2(v4.k_2.b.a()),
                new v4.l_2(v4.i_2.b.a())});
        ArrayList<v4.m_2> filteredDestination = new ArrayList<>();
        // keep only the socket adapters that are supported on this device
        for (Object element : result) {
            if (((v4.m_2) element).c()) {
                filteredDestination.add((v4.m_2) element);
            }
        }
        this.d = filteredDestination;
    }

    @Override
    public x4.c_2 c(X509TrustManager trustManager) {
        // A non-null result from v4.d_2.d.a is used directly; only null falls back to the parent
        // implementation.
        x4.c_2 trustRootIndex = v4.d_2.d.a(trustManager);
        if (trustRootIndex != null) {
            return trustRootIndex;
        }
        return super.c(trustManager);
    }

    @Override
    public void e(SSLSocket sslSocket, String hostname, List<? extends a0_2> protocols) {
        Iterator<v4.m_2> it2 = this.d.iterator();
        Object element2;
        while (true) {
            if (it2.hasNext()) {
                Object element = it2.next();
                if (((v4.m_2) element).a(sslSocket)) {
                    element2 = element;
                    break;
                }
            } else {
                element2 = null;
                break;
            }
        }
        v4.m_2 socketAdapter = (v4.m_2) element2;
        if (socketAdapter != null) {
            socketAdapter.d(sslSocket, hostname, protocols);
        }
    }

    @Override
    public String g(SSLSocket sslSocket) {
        Iterator<v4.m_2> it2 = this.d.iterator();
        Object element2;
        while (true) {
            if (it2.hasNext()) {
                Object element = it2.next();
                if (((v4.m_2) element).a(sslSocket)) {
                    element2 = element;
                    break;
                }
            } else {
                element2 = null;
                break;
            }
        }
        v4.m_2 socketAdapter = (v4.m_2) element2;
        if (socketAdapter != null) {
            return socketAdapter.b(sslSocket);
        }
        return null;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean i(String hostname) {
        // Instances made through a_2.a() exist only on API 29 or higher, which is above the API 24
        // that this hostname overload of isCleartextTrafficPermitted needs.
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname);
    }
}
