/*
 * Interceptor step that depends on the concrete InterceptorChain: it copies the chain with a fresh
 * exchange from the call and proceeds with the same request.
 */
package app.network;

import app.http.HttpInterceptor;
import app.http.HttpResponse;
import app.http.chain.InterceptorChain;

public final class ChainInterceptor implements HttpInterceptor {

    /**
     * Shared single instance; the private constructor prevents any others.
     */
    public static final ChainInterceptor INSTANCE = new ChainInterceptor();

    private ChainInterceptor() {
    }

    // Opens an exchange for the call and continues the chain with it.
    @Override
    public HttpResponse intercept(HttpInterceptor.Chain chain) {
        // Any Chain that is not an InterceptorChain makes this cast throw ClassCastException.
        InterceptorChain realChain = (InterceptorChain) chain;
        return InterceptorChain.copyWithDefaults(realChain, 0, realChain.call().initExchange(realChain), null, 0, 0, 0, 61, null)
                .proceed(realChain.request());
    }

}
