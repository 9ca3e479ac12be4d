package app.couple.ui;

/**
 * The app's static hub: shared state of the running app and the helpers that screens, widgets, alarms and
 * services call.
 */
public class AppUtils {
}
