/*
 * Routes item clicks from several lists to per-screen behaviour. The branch is chosen by the
 * integer type fixed at construction, and the stored target is cast to the class that branch
 * expects. Type 0 completes a TintedSpinner dropdown choice, 1 drives the backup rows, 2 the help
 * and feedback list, 3 the drawer menu. Types 4 to 6, and any other value, serve the widget
 * configuration screens: they store the chosen slot, return RESULT_OK with the widget id, refresh
 * the widget and close. Each branch reads and writes the target's fields directly, so a target of
 * the wrong class makes the cast throw ClassCastException.
 */
package spinner;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.widget.ListPopupWindow;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import princ.lifestyle.CoupleWidget.BabyMCWidget;
import princ.lifestyle.CoupleWidget.BabyMCWidget41;
import princ.lifestyle.CoupleWidget.BackUpActivity;
import princ.lifestyle.CoupleWidget.CommunicationActivity;
import princ.lifestyle.CoupleWidget.MainActivity;
import princ.lifestyle.CoupleWidget.PRHtmlActivity;
import princ.lifestyle.CoupleWidget.ProfileWidgetLeft;
import princ.lifestyle.CoupleWidget.ProfileWidgetRight;
import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.WidgetConfigure;
import princ.lifestyle.CoupleWidget.WidgetConfigure41;
import princ.lifestyle.CoupleWidget.WidgetConfigureProfileL;
import princ.lifestyle.CoupleWidget.WidgetConfigureProfileR;

import app.couple.ui.AppUtils;
import app.couple.ui.DateFormatter;
import app.couple.ui.MemoryDraft;
import app.ui.UiUtils;

/**
 * Holds no state beyond its two final fields, so one instance serves every click on the list it is
 * attached to.
 */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    /**
     * Selects the switch branch: 0 to 6 each have a case, and any other value falls to the default
     * branch for WidgetConfigureProfileR.
     */
    public final int type;
    /**
     * Typed only as KeyEvent.Callback, which both View and Activity implement, so a spinner or an
     * activity can be stored here; each branch casts it back.
     */
    public final KeyEvent.Callback target;

    public ItemClickDispatcher(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }
    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        switch (type) {
            case 0:
                TintedSpinner spinner = (TintedSpinner) target;
                // The spinner's own popup supplies the row when position is negative, because no
                // adapter row can be read then.
                final ListPopupWindow renameDialog = spinner.popup;
                CharSequence text = TintedSpinner.resolveItemText(spinner,
                        position < 0 ? renameDialog.getSelectedItem() :
                                spinner.getAdapter().getItem(position));
                // The chosen text is shown in the spinner before the outer listener runs, so that
                // listener already sees the new value.
                spinner.setText(text, false);
                AdapterView.OnItemClickListener onItemClickListener = spinner.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // A null view or negative position means the event carries no row details, so
                    // view, position and id are all read from the popup's current selection to
                    // keep the three consistent.
                    if (v == null || position < 0) {
                        v = renameDialog.getSelectedView();
                        position = renameDialog.getSelectedItemPosition();
                        id = renameDialog.getSelectedItemId();
                    }
                    // Forwards to the listener registered on the spinner, passing the popup's list
                    // view as parent instead of the parent this dispatcher received.
                    onItemClickListener.onItemClick(renameDialog.getListView(), v, position, id);
                }
                // Dismissed whether or not a listener was registered.
                renameDialog.dismiss();
                break;
            case 1:
                BackUpActivity activity = (BackUpActivity) target;
                // Clicks are ignored while the activity's busy flag is set.
                if (!activity.busy) {
                    // Row 0 backs up; without a signed-in user it only requests sign-in.
                    if (position == 0) {
                        if (activity.auth.getCurrentUser() == null) {
                            activity.requestSignIn();
                        } else {
                            activity.backUp();
                        }
                    } else if (position == 1) {
                        if (activity.auth.getCurrentUser() == null) {
                            activity.requestSignIn();
                        } else {
                            FirebaseUser user = activity.auth.getCurrentUser();
                            if (user != null) {
                                FirebaseUser internalUser = user;
                                if (internalUser.getUid() != null) {
                                    // fetch the metadata of the user's backup file in storage
                                    StorageReference reference = FirebaseStorage.getInstance().getReference()
                                            .child(internalUser.getUid() + "/CoupleWidget.db");
                                    // The success and failure listeners each receive the activity
                                    // and the value 3; the result arrives asynchronously.
                                    reference.getMetadata()
                                            .addOnSuccessListener(new com.google.firebase.storage.t_2(activity, 3))
                                            .addOnFailureListener(new com.google.firebase.storage.p_2(activity, 3));
                                    // Leaves the whole switch once the request is started, so the
                                    // synchronous onMetadataLoaded(null) below is skipped.
                                    break;
                                }
                            }
                            // Reached only when the user or uid is null, reporting absent metadata
                            // at once.
                            activity.onMetadataLoaded(null);
                        }
                    }
                }
                break;
            case 2:
                CommunicationActivity activity2 = (CommunicationActivity) target;
                // Positions 0 and 1 are html entries taken from items; 2 to 5 are fixed actions,
                // and any higher position does nothing.
                if (position <= 1) {
                    // The cast assumes the first two items are MemoryDraft rows: title picks which
                    // date to record and location is the page passed on.
                    MemoryDraft row = (MemoryDraft) activity2.items.get(position);
                    SharedPreferences prefs = activity2.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
                    // Saving the activity's current updateDate or guideDate records that entry as
                    // seen; commit writes synchronously before the page opens. Any other title
                    // records nothing but still opens the page.
                    if (row.title.equals("update")) {
                        prefs.edit().putInt("updateDate", activity2.updateDate).commit();
                    } else if (row.title.equals("guide")) {
                        prefs.edit().putInt("guideDate", activity2.guideDate).commit();
                    }
                    Intent intent = new Intent(activity2, PRHtmlActivity.class);
                    intent.putExtra("html", row.location);
                    AppUtils.startInternalActivity(activity2, intent);
                } else {
                    if (position == 2) {
                        // rate app
                        String myapp = activity2.getPackageName();
                        // The market: scheme targets an installed store app; if
                        // ActivityNotFoundException is thrown, the same request is retried with
                        // the https store page.
                        try {
                            Uri uri = Uri.parse("market://details?id=" + myapp);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // NEW_TASK starts the store screen in its own task.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppUtils.startExternalActivity(activity2, goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + myapp);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppUtils.startExternalActivity(activity2, goToMarket);
                        }
                    } else if (position == 3) {
                        // share app
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        shareIntent.setType("text/plain");
                        // The shared text is the localized recommendation line plus a store link
                        // with a fixed package id, unlike the rate action, which uses
                        // getPackageName().
                        shareIntent.putExtra(Intent.EXTRA_TEXT, activity2.getString(R.string.recomand_app) +
                                " \nhttps://play.google.com/store/apps/details?id=princ.lifestyle.CoupleWidget");
                        // The chooser lets the user pick the sharing app with a localized title.
                        Intent chooser = Intent.createChooser(shareIntent, activity2.getString(R.string.app_share));
                        AppUtils.startExternalActivity(activity2, chooser);
                    } else if (position == 4) {
                        Intent intent = new Intent(activity2, PRHtmlActivity.class);
                        // survey form in the user's language
                        String lang = AppUtils.getLanguage();
                        if (lang.equals("ko")) {
                            intent.putExtra("link", "https://forms.example/survey-ko");
                        } else if (lang.equals("de")) {
                            intent.putExtra("link", "https://forms.example/survey-de");
                        } else if (lang.equals("zh") || lang.equals("zh-rTW")) {
                            intent.putExtra("link", "https://forms.example/survey-zh");
                        } else if (lang.equals("ru")) {
                            intent.putExtra("link", "https://forms.example/survey-ru");
                        } else if (lang.equals("ja")) {
                            intent.putExtra("link", "https://forms.example/survey-ja");
                        } else if (lang.equals("fr")) {
                            intent.putExtra("link", "https://forms.example/survey-fr");
                        } else if (lang.equals("it")) {
                            intent.putExtra("link", "https://forms.example/survey-it");
                        } else if (lang.equals("es")) {
                            intent.putExtra("link", "https://forms.example/survey-es");
                        } else if (lang.equals("pt")) {
                            intent.putExtra("link", "https://forms.example/survey-pt");
                        } else {
                            intent.putExtra("link", "https://forms.example/survey-default");
                        }
                        AppUtils.startInternalActivity(activity2, intent);
                    } else if (position == 5) {
                        String versionName;
                        // If the package lookup fails, the feedback still goes out with the
                        // version set to unknown.
                        try {
                            versionName = activity2.getPackageManager()
                                    .getPackageInfo(activity2.getPackageName(), 0).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            versionName = "unknown";
                        }
                        StringBuilder stringBuilder = new StringBuilder();
                        // Builds the mail subject as the bracketed report text followed by the
                        // version; for example versionName 2.3 ends the subject with v.2.3
                        // Android.
                        stringBuilder.append("[").append(activity2.getString(R.string.report_bug)).append("]")
                                .append("Couple Widget v.").
                                append(versionName).append(" Android");
                        UiUtils.sendFeedbackEmail(activity2, stringBuilder.toString());
                    }
                }
                break;
            case 3:
                MainActivity activity3 = (MainActivity) target;
                // Clicks are ignored until couple and menuIds are set, and positions outside
                // menuIds are dropped, so a click cannot index past the array.
                if (activity3.couple != null && activity3.menuIds != null) {
                    if (position >= 0 && position < activity3.menuIds.length) {
                        // menuIds maps list positions to page ids; id 11 is handled as the battery
                        // action, and every other id becomes the selected page.
                        int id2 = activity3.menuIds[position];
                        if (id2 == 11) {
                            // open battery optimization screen
                            activity3.drawerLayout.closeDrawers();
                            Intent intent = new Intent();
                            String packageName = activity3.getPackageName();
                            PowerManager pm = (PowerManager) activity3.getSystemService(Context.POWER_SERVICE);
                            boolean ignoring = pm.isIgnoringBatteryOptimizations(packageName);
                            // The system request screen opens only when the app is not yet exempt;
                            // otherwise the drawer just closes.
                            if (!ignoring) {
                                intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                intent.setData(Uri.parse("package:" + packageName));
                                AppUtils.startExternalActivity(activity3, intent);
                            }
                        } else {
                            // change page state
                            activity3.selectedIndex = id2;
                            activity3.drawerLayout.closeDrawers();
                        }
                    }
                }
                break;
            case 4:
                WidgetConfigure configure = (WidgetConfigure) target;
                // Position 1 loads profile 2 and position 2 loads profile 3; any other position
                // keeps whatever profile the activity already held.
                if (position == 1) {
                    configure.profile = configure.prefs.getProfile(2);
                } else if (position == 2) {
                    configure.profile = configure.prefs.getProfile(3);
                }
                // The widget is saved and refreshed only when a profile exists with visible false;
                // otherwise the screen closes without calling setResult here.
                if (configure.profile != null && !configure.profile.visible) {
                    // Stores position + 1, so row 1 is saved as 2 and row 2 as 3, matching the
                    // profile index loaded above.
                    DateFormatter.saveWidgetSelection(configure,
                            configure.widgetId, position + 1);
                    Intent resultValue = new Intent();
                    // The widget host expects EXTRA_APPWIDGET_ID in the RESULT_OK intent to accept
                    // the configured widget.
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure.widgetId);
                    configure.setResult(Activity.RESULT_OK, resultValue);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(configure.getApplicationContext());
                    // Make an initial update if the data should be displayed immediately.
                    BabyMCWidget.updateWidget(configure.getApplicationContext(),
                            appWidgetManager, configure.widgetId);
                    configure.finish();
                    // The fade transition is set right after finish so the screen fades out.
                    configure.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    configure.finish();
                    configure.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case 5:
                // Same flow as type 4, but the refresh goes to BabyMCWidget41.
                WidgetConfigure41 configure2 = (WidgetConfigure41) target;
                if (position == 1) {
                    configure2.profile = configure2.prefs.getProfile(2);
                } else if (position == 2) {
                    configure2.profile = configure2.prefs.getProfile(3);
                }
                if (configure2.profile != null && !configure2.profile.visible) {
                    DateFormatter.saveWidgetSelection(configure2,
                            configure2.widgetId, position + 1);
                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure2.widgetId);
                    configure2.setResult(Activity.RESULT_OK, resultValue);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(configure2.getApplicationContext());
                    // Make an initial update if the data should be displayed immediately.
                    BabyMCWidget41.updateWidget(configure2.getApplicationContext(),
                            appWidgetManager, configure2.widgetId);
                    configure2.finish();
                    configure2.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    configure2.finish();
                    configure2.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case 6:
                WidgetConfigureProfileL configureProfileL = (WidgetConfigureProfileL) target;
                // Once profileMissing is set, the screen is finishing and any further click is
                // ignored.
                if (!configureProfileL.profileMissing) {
                    // Rows 1 and 2 load both the profile and the partner profile for index 2 or 3;
                    // other rows keep the values already held.
                    if (position == 1) {
                        configureProfileL.profile = configureProfileL.prefs.getProfile(2);
                        configureProfileL.partnerProfile = configureProfileL.prefs.getPartnerProfile(2);
                    } else if (position == 2) {
                        configureProfileL.profile = configureProfileL.prefs.getProfile(3);
                        configureProfileL.partnerProfile = configureProfileL.prefs.getPartnerProfile(3);
                    }
                    // A null profile or one with visible set ends the screen with a toast and no
                    // result.
                    if (configureProfileL.profile == null || configureProfileL.profile.visible) {
                        Toast.makeText(configureProfileL, "Can't find profile", Toast.LENGTH_SHORT).show();
                        configureProfileL.finish();
                        configureProfileL.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    }
                    // The partner profile must exist with allDay false; otherwise profileMissing
                    // is set, the birthday prompt is shown and the screen closes.
                    if (configureProfileL.partnerProfile == null || configureProfileL.partnerProfile.allDay) {
                        configureProfileL.profileMissing = true;
                        Toast.makeText(configureProfileL, R.string.Please_enter_birthday, Toast.LENGTH_SHORT).show();
                        configureProfileL.finish();
                        configureProfileL.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                    }
                    // Same position + 1 encoding as the other widget branches.
                    DateFormatter.saveWidgetSelection(configureProfileL,
                            configureProfileL.widgetId, position + 1);
                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configureProfileL.widgetId);
                    configureProfileL.setResult(Activity.RESULT_OK, resultValue);
                    // It is the responsibility of the configuration activity to update the app widget
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(configureProfileL);
                    ProfileWidgetLeft.updateWidget(configureProfileL, appWidgetManager, configureProfileL.widgetId);
                    configureProfileL.finish();
                    configureProfileL.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                break;
            default:
                // Every type other than 0 to 6 lands here; the flow mirrors type 6 but refreshes
                // ProfileWidgetRight.
                WidgetConfigureProfileR configureProfileR = (WidgetConfigureProfileR) target;
                if (!configureProfileR.profileMissing) {
                    if (position == 1) {
                        configureProfileR.profile = configureProfileR.prefs.getProfile(2);
                        configureProfileR.partnerProfile = configureProfileR.prefs.getPartnerProfile(2);
                    } else if (position == 2) {
                        configureProfileR.profile = configureProfileR.prefs.getProfile(3);
                        configureProfileR.partnerProfile = configureProfileR.prefs.getPartnerProfile(3);
                    }

                    // Same profile check as type 6: a null profile or visible set aborts with a
                    // toast.
                    if (configureProfileR.profile == null || configureProfileR.profile.visible) {
                        Toast.makeText(configureProfileR, "Can't find profile", Toast.LENGTH_SHORT).show();
                        configureProfileR.finish();
                        configureProfileR.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        break;
                    }
                    // A missing partner profile or one with allDay set triggers the birthday
                    // prompt and blocks further clicks.
                    if (configureProfileR.partnerProfile == null || configureProfileR.partnerProfile.allDay) {
                        configureProfileR.profileMissing = true;
                        Toast.makeText(configureProfileR, R.string.Please_enter_birthday, Toast.LENGTH_SHORT).show();
                        configureProfileR.finish();
                        configureProfileR.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        break;
                    }

                    DateFormatter.saveWidgetSelection(configureProfileR,
                            configureProfileR.widgetId, position + 1);

                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configureProfileR.widgetId);
                    configureProfileR.setResult(Activity.RESULT_OK, resultValue);

                    // It is the responsibility of the configuration activity to update the app widget
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(configureProfileR);
                    ProfileWidgetRight.updateWidget(configureProfileR, appWidgetManager, configureProfileR.widgetId);
                    configureProfileR.finish();
                    configureProfileR.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
        }
    }
}
