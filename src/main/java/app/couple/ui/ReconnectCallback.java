/*
 * Receives the results of the reconnect-request screen's calls and updates that
 * SReconnectReceivedActivity. kind chooses the success message: 1 means the request was accepted
 * and any other value means it was rejected. Errors dismiss the progress indicator and, when the
 * screen is active, show the message, notify coupleListener and close the screen. onSuccess2
 * stores the loaded couple in AppUtils.currentCouple and routes on its state: 1 goes to the main
 * screen, 2 to the broken-couple screen, and 3 or 4 fill in the pending request details.
 */
package app.couple.ui;

import android.widget.Toast;

import java.util.Calendar;

import princ.lifestyle.CoupleWidget.R;
import princ.lifestyle.CoupleWidget.SCoupleBrokenActivity;
import princ.lifestyle.CoupleWidget.SMainActivity;
import princ.lifestyle.CoupleWidget.SReconnectReceivedActivity;

public final class ReconnectCallback implements ResultCallback4, ResultListener2
{

    public final int kind;
    public final SReconnectReceivedActivity activity;

    public ReconnectCallback(SReconnectReceivedActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onError2(Exception error)
    {
        // The toast shows a generic string, not the exception's text, and a null error shows
        // nothing.
        if (activity.isActive() && error != null)
        {
            Toast.makeText(activity, activity.getString(R.string.error_general), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String message)
    {
        // Both branches do the same thing, so kind does not change error handling.
        switch (kind)
        {
            case 1:
            {
                // Progress is dismissed even when the screen is no longer active; only the toast,
                // the listener call and the close wait on isActive.
                activity.dismissProgress();

                if (activity.isActive())
                {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                    if (activity.coupleListener != null)
                    {
                        activity.coupleListener.J();
                    }

                    AppUtils.closeActivity(activity);
                }

                return;
            }

            default:
            {
                activity.dismissProgress();

                if (activity.isActive())
                {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                    if (activity.coupleListener != null)
                    {
                        activity.coupleListener.J();
                    }

                    AppUtils.closeActivity(activity);
                }
            }
        }
    }

    @Override
    public void onSuccess()
    {
        // Kind 1 reports acceptance and any other kind reports rejection.
        switch (kind)
        {
            case 1:
            {
                activity.dismissProgress();

                if (activity.isActive())
                {
                    Toast.makeText(activity, R.string.reconnect_accepted_message, Toast.LENGTH_SHORT).show();
                }

                return;
            }

            default:
            {
                activity.dismissProgress();

                if (activity.isActive())
                {
                    Toast.makeText(activity, activity.getString(R.string.reconnect_rejected), Toast.LENGTH_SHORT).show();
                }

                return;
            }
        }
    }

    @Override
    public void onSuccess2(CoupleData data)
    {
        if (!activity.isActive())
        {
            return;
        }

        // Stored before any routing, so a null result also clears the shared couple.
        AppUtils.currentCouple = data;

        if (data == null)
        {
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        // States other than 1 to 4 only update the shared couple.
        switch ((int) data.state)
        {
            case 1:
            {
                if (activity.isActive())
                {
                    AppUtils.launchActivity(activity, SMainActivity.class);
                    AppUtils.closeActivity(activity);
                }

                break;
            }

            case 2:
            {
                AppUtils.launchActivity(activity, SCoupleBrokenActivity.class);
                AppUtils.closeActivity(activity);
                break;
            }

            case 3:
            case 4:
            {
                activity.requestedAt = data.reconnectRequestedAt;

                if (activity.isActive())
                {
                    String pendingUid = null;

                    // The local pendingUid holds the pending user's id for the comparison with
                    // myUid, while activity.pendingUid receives that user's display name.
                    if (data.state == 3)
                    {
                        pendingUid = data.user1;
                        activity.pendingUid = data.user1Name;
                    }
                    else if (data.state == 4)
                    {
                        pendingUid = data.user2;
                        activity.pendingUid = data.user2Name;
                    }

                    // Name and time are shown only when the pending user is the partner, not this
                    // user.
                    if (pendingUid != null && !pendingUid.equals(activity.myUid))
                    {
                        String pendingName = activity.pendingUid;

                        // A missing or empty name falls back to the partner string, which is also
                        // written back to the activity field.
                        if (pendingName == null || pendingName.isEmpty())
                        {
                            pendingName = activity.getString(R.string.partner);
                            activity.pendingUid = pendingName;
                        }

                        activity.requesterNameTv.setText(activity.pendingUid);

                        // The time line is filled only when the request carries a timestamp.
                        if (activity.requestedAt != null)
                        {
                            Calendar cal = AppUtils.toCalendar(activity.requestedAt);
                            activity.requestTimeTv.setText(AppUtils.formatDate(cal, false));
                        }
                    }
                }

                // Runs for both states 3 and 4, whether or not the pending user is the partner.
                SReconnectReceivedActivity.refreshRemainingTime(activity);
                break;
            }
        }
    }

}
