package io.bidmachine;

import io.bidmachine.protobuf.InitResponse;

/**
 * Immutable pair of a parsed init response and the session id stored with it.
 */
public final class InitData {

    public final InitResponse response;
    public final String sessionId;

    public InitData(InitResponse response, String string) {
        this.response = response;
        this.sessionId = string;
    }

}
