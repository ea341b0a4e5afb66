/*
 * Declares the sign-in API descriptors. API pairs the name SignIn.API with SignInClientBuilder,
 * and INTERNAL_API pairs SignIn.INTERNAL_API with UnsupportedClientBuilder, whose createClient
 * always throws. Each descriptor gets its own ClientKey instance.
 */
package signin;

import com.google.android.gms.common.api.Scope;

import client.SignInClientImpl;
import api.Api;

public final class SignInApis {
	private static final Api.ClientKey<SignInClientImpl> CLIENT_KEY = new Api.ClientKey<SignInClientImpl>();
	private static final Api.ClientKey<SignInClientImpl> INTERNAL_CLIENT_KEY = new Api.ClientKey<SignInClientImpl>();
	public static final Api.ClientBuilder<SignInClientImpl, SignInOptions> CLIENT_BUILDER = new SignInClientBuilder();
	private static final Api.ClientBuilder<SignInClientImpl, Object> INTERNAL_CLIENT_BUILDER = new UnsupportedClientBuilder();
	private static final Scope PROFILE_SCOPE = new Scope("profile");
	private static final Scope EMAIL_SCOPE = new Scope("email");
	public static final Api<SignInOptions> API = new Api<SignInOptions>(
			"SignIn.API", CLIENT_BUILDER, CLIENT_KEY);
	private static final Api<Object> INTERNAL_API = new Api<Object>(
			"SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);
}
