/*
 * Declares the measurement calls a backend provides: logging events, ad unit exposure, user and
 * conditional user properties, screen, app instance and GMP app id lookups, event id generation,
 * user id and consent.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementProxy {
    void logEvent(Bundle bundle, String str, String str2);

    void beginAdUnitExposure(String str);

    Map getUserProperties(String str, String str2, boolean z);

    void setConditionalUserProperty(Bundle bundle, String str, String str2);

    List getConditionalUserProperties(String str, String str2);

    String getCurrentScreenName();

    String getCurrentScreenClass();

    String getAppInstanceId();

    String getGmpAppId();

    long generateEventId();

    void setUserId(String str);

    void setConsent(Bundle bundle);

    int getMaxUserProperties(String str);
}
