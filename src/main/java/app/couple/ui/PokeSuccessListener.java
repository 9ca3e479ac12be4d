/*
 * Runs after the poke call succeeds. It stamps the question with the local time as myPokeTime and
 * dims the poke button. If the adapter's activity is still alive, it cancels the adapter's pending
 * imageLoader and shows a toast.
 */
package app.couple.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.functions.HttpsCallableResult;

import core.Cancellable;
import princ.lifestyle.CoupleWidget.R;

public final class PokeSuccessListener
        implements OnSuccessListener {

    public final QuestionCardAdapter adapter;
    public final Question question;
    public final CategoryViewHolder holder;

    public PokeSuccessListener(QuestionCardAdapter adapter,
                               Question question,
                               CategoryViewHolder holder) {
        this.adapter = adapter;
        this.question = question;
        this.holder = holder;
    }

    @Override
    public final void onSuccess(Object result) {
        HttpsCallableResult snapshotResult = (HttpsCallableResult) result;
        // The timestamp comes from the device clock at success time, not from the callable's
        // result.
        question.myPokeTime = Timestamp.now();

        View pokeButton = holder.pokeButton;
        if (pokeButton != null) {
            pokeButton.setAlpha(0.4f);
        }

        QuestionCardAdapter adapter = this.adapter;
        // UI work that needs the activity is done only while it is alive, which avoids a toast
        // from a finished activity.
        if (adapter.isActivityAlive()) {
            Cancellable imageLoader = adapter.imageLoader;
            if (imageLoader != null) {
                imageLoader.cancel();
                // Nulling the loader after cancel means a later success does not cancel it a
                // second time.
                adapter.imageLoader = null;
            }
            Context context = adapter.activity;
            Toast.makeText(context, R.string.cq_poke_sent, 0).show();
        }
    }
}
