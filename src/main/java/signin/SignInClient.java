/*
 * Sign-in client contract that adds disconnect and a result callback to Api.Client.
 */
package signin;

import client.SignInResultCallback;
import api.Api;

public interface SignInClient extends Api.Client {
    void disconnect();

    void setResultCallback(SignInResultCallback resultCallback);
}
