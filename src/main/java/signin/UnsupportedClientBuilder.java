/*
 * Client builder for SignInApis.INTERNAL_API that refuses to build. createClient throws
 * NoSuchMethodError for any arguments, so no client can be created through it.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import parcel.ClientSettings;
import api.Api;
import api.ConnectionCallbacks;
import api.ConnectionFailedListener;

final class UnsupportedClientBuilder extends Api.ClientBuilder {
	@Override
	public final Api.Client createClient(Context paramContext,
			Looper paramLooper, ClientSettings paramClientSettings,
			Object paramO, ConnectionCallbacks paramConnectionCallbacks,
			ConnectionFailedListener paramOnConnectionFailedListener) {
		throw new NoSuchMethodError();
	}
}
