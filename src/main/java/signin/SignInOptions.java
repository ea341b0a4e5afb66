/*
 * Immutable sign-in options: eight final fields set once by a private constructor and read through
 * getters. The only instance created here is DEFAULT_OPTIONS, which SignInClientBuilder
 * substitutes when it is given no options.
 */
package signin;

import com.google.android.gms.common.api.Api;

public final class SignInOptions implements Api.ApiOptions {
	public static final SignInOptions DEFAULT_OPTIONS;
	private final boolean idTokenRequested;
	private final boolean offlineAccess;
	private final String accountName;
	private final boolean forceCodeExchange;
	private final boolean hostedDomainRestricted;
	private final String serverClientId;
	/**
	 * Both timeouts are nullable Long objects and are null in DEFAULT_OPTIONS. Unboxing a getter
	 * result without a null check throws NullPointerException.
	 */
	private final Long sessionTimeout;
	private final Long idleTimeout;

	/**
	 * Mind the argument order: the fifth argument is serverClientId and the sixth is
	 * hostedDomainRestricted, unlike the field order.
	 */
	private SignInOptions(boolean paramBoolean1, boolean paramBoolean2,
			String paramString1, boolean paramBoolean3, String paramString2,
			boolean paramBoolean4, Long paramLong1, Long paramLong2) {
		this.idTokenRequested = paramBoolean1;
		this.offlineAccess = paramBoolean2;
		this.accountName = paramString1;
		this.forceCodeExchange = paramBoolean3;
		this.serverClientId = paramString2;
		this.hostedDomainRestricted = paramBoolean4;
		this.sessionTimeout = paramLong1;
		this.idleTimeout = paramLong2;
	}

	public final Long getSessionTimeout() {
		return this.sessionTimeout;
	}

	public final String getServerClientId() {
		return this.serverClientId;
	}

	public final Long getIdleTimeout() {
		return this.idleTimeout;
	}

	public final String getAccountName() {
		return this.accountName;
	}

	public final boolean isForceCodeExchange() {
		return this.forceCodeExchange;
	}

	public final boolean isOfflineAccess() {
		return this.offlineAccess;
	}

	public final boolean isIdTokenRequested() {
		return this.idTokenRequested;
	}

	public final boolean isHostedDomainRestricted() {
		return this.hostedDomainRestricted;
	}

	static {
		// All flags are false and all strings and timeouts are null.
		DEFAULT_OPTIONS = new SignInOptions(false, false, null, false, null,
				false, null, null);
	}

	public static final class Builder {
	}
}
