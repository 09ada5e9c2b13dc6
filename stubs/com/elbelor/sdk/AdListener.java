// Stand-in for the ElbeLor ad SDK's ad request listener (see ElbeLor).
package com.elbelor.sdk;

public interface AdListener {
    void adPrepared(AdContainer container);

    void adNotFound();
}
