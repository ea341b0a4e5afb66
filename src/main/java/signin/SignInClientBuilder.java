/*
 * Builds the sign-in client for SignInApis.API, passing context, looper, settings and callbacks
 * straight through to SignInClientImpl.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import parcel.ClientSettings;
import client.SignInClientImpl;
import api.Api;
import api.ConnectionCallbacks;
import api.ConnectionFailedListener;

final class SignInClientBuilder extends Api.ClientBuilder {
	@Override
	public final Api.Client createClient(Context paramContext,
			Looper paramLooper, ClientSettings paramClientSettings,
			Object paramSignInOptions, ConnectionCallbacks paramConnectionCallbacks,
			ConnectionFailedListener paramOnConnectionFailedListener) {
		// The options argument must be a SignInOptions or null. Any other type throws
		// ClassCastException here, and null falls back to the all-default options.
		SignInOptions localSignInOptions = (SignInOptions) paramSignInOptions;
		if (localSignInOptions == null) {
			localSignInOptions = SignInOptions.DEFAULT_OPTIONS;
		}
		return new SignInClientImpl(paramContext, paramLooper, true,
				paramClientSettings, localSignInOptions,
				paramConnectionCallbacks, paramOnConnectionFailedListener);
	}
}
