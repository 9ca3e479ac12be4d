/*
 * Applies cached init data to the SdkInitManager behind the owner, either as the init response or
 * as a source of ad networks to register. The mode fixed at construction picks which one. The
 * argument must be an InitData, and the owner's target must be an SdkInitManager, or the casts
 * throw.
 */
package io.bidmachine;

import android.content.Context;

import io.bidmachine.protobuf.AdNetwork;

import java.util.List;

public final class InitResultHandler implements Executable {

    public final int mode;
    public final MultiCallbackHandler owner;

    public InitResultHandler(final MultiCallbackHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void execute(Object param) {
        // Mode 0 applies the response together with the current session id and the stored one.
        // Every other mode registers networks.
        switch (mode) {
            case 0:
                InitData initData = (InitData) param;
                ((SdkInitManager) owner.target).applyInitResponse(
                        SessionManager.get().getSessionId(),
                        initData.response,
                        initData.sessionId
                );
                break;

            default:
                InitData initData1 = (InitData) param;
                Context context = ((SdkInitManager) owner.target).context;
                // With no context, or with a null network list, nothing is registered and no error
                // is raised.
                if (context != null) {
                    List<AdNetwork> adNetworksList = initData1.response.getAdNetworksList();
                    if (adNetworksList != null) {
                        for (AdNetwork adNetwork : adNetworksList) {
                            NetworkRegistry.registerInitNetwork(context, adNetwork);
                        }
                    }
                }
                break;
        }
    }

}
