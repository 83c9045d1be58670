/*
 * Runs one HttpEngine request for a PayRequest on its own thread, using that request's requestData
 * and requestMode. It returns the result through the shared fields. A null result or any exception
 * leaves payRequest.response as "timeout", the value sendAndWait set before starting the thread.
 */
package net.cyrabex.android.apis.payserver;

import java.io.IOException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeoutException;

final class RequestThread extends Thread {

    public RequestThread(PayRequest payRequest, int request_type) {
        this.payRequest = payRequest;
        type = request_type;
    }

    public final void run() {
        try {
            String response = payRequest.engine.request(payRequest.requestData, type,
                    payRequest.requestMode);

            if (response != null)
                payRequest.response = response;

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // finished is set last on every path, exceptions included. Since both fields are volatile,
        // the polling thread sees any stored response once it sees finished.
        payRequest.finished = true;
    }

    final PayRequest payRequest;
    int type = 0;
}
