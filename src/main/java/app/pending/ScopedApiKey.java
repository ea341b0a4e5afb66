/*
 * A map key that identifies an API together with its options. Equality compares both, and the hash
 * is computed once from the same pair.
 */
package app.pending;

import app.parcel.ObjectUtils;

import app.api.Api;

import java.util.Arrays;

public final class ScopedApiKey<O extends Api.ApiOptions> {
	private boolean expired;
	private int hash;
	private Api<O> api;
	private O options;

	public ScopedApiKey(Api<O> api, O options) {
		this.api = api;
		this.options = options;
		// Keys that are equal by api and options get the same hash.
		this.hash = Arrays.hashCode(new Object[]{api, options});
	}

	public final String getApiName() {
		return this.api.getName();
	}

	@Override
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof ScopedApiKey)) {
			return false;
		}

		ScopedApiKey<?> key2 = (ScopedApiKey<?>) other;
		// An expired flag on either side makes two keys unequal even when api and options match,
		// while their hashes still agree.
		return !this.expired && !key2.expired && ObjectUtils.equal(api, key2.api) && ObjectUtils.equal(options, key2.options);
	}

	@Override
	public final int hashCode() {
		return this.hash;
	}
}
