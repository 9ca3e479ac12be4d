package app.media2;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaParser;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

import n2.ActivityRef;

/**
 * One handler for several callback interfaces; type only affects onApplyWindowInsets, the other
 * callbacks ignore it.
 */
public final class MultiTaskHandler implements Bundleable.Creator, u2.Function, Continuation, OnApplyWindowInsetsListener {
    public final int type;

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        return AdPlaybackState.AdGroup.fromBundle(bundle);
    }

    /**
     * obj is not stored; only i is kept.
     */
    public MultiTaskHandler(Object obj, int i) {
        this.type = i;
    }

    public MultiTaskHandler(int i) {
        this.type = i;
    }

    public static long getTimeMicros(MediaParser.SeekPoint seekPoint) {
        return seekPoint.timeMicros;
    }

    public static Bitmap.CompressFormat getCompressFormat() {
        return Bitmap.CompressFormat.WEBP_LOSSY;
    }

    public static MediaFormat getMediaFormat(MediaParser.TrackData trackData) {
        return trackData.mediaFormat;
    }

    @Override
    public final Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        ArrayList arrayList = new ArrayList();
        while (cursor.moveToNext()) {
            String string = cursor.getString(1);
            if (string == null) {
                throw new NullPointerException("Null backendName");
            }
            k2.DimensionUtils priority = x2.PriorityMapping.fromValue(cursor.getInt(2));
            String string2 = cursor.getString(3);
            // A null column 3 gives a null payload, not an empty array.
            arrayList.add(new ActivityRef(string, string2 == null ? null : Base64.decode(string2, 0), priority));
        }
        return arrayList;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.type) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
                // Pads only the bottom edge and returns the insets unchanged.
                view.setPadding(0, 0, 0, windowInsetsCompat.getInsets(519).bottom);
                return windowInsetsCompat;
            case 25:
                // Returns consumed insets, so descendants receive none.
                return WindowInsetsCompat.CONSUMED;
            case 26: {
                Insets imeInsets = windowInsetsCompat.getInsets(8);
                Insets barInsets = windowInsetsCompat.getInsets(519);
                // Uses the larger bottom inset, e.g. 0 and 48 give 48, so the view clears
                // whichever is taller.
                view.setPadding(0, 0, 0, Math.max(imeInsets.bottom, barInsets.bottom));
                return windowInsetsCompat;
            }
            default: {
                Insets imeInsets = windowInsetsCompat.getInsets(8);
                Insets barInsets = windowInsetsCompat.getInsets(519);
                view.setPadding(0, 0, 0, Math.max(imeInsets.bottom, barInsets.bottom));
                return windowInsetsCompat;
            }
        }
    }

    @Override
    public final Object then(Task task) {
        if (task.isSuccessful()) {
            return Tasks.forResult(y6.DialogShowListener.a((y6.GradientStripeDrawable) task.getResult()));
        }
        Exception exception = task.getException();
        // Uses fixed text when the exception has no message.
        String message = exception.getMessage() != null ? exception.getMessage() : "Unknown error generating App Check token";
        s6.TokenError tokenError = new s6.TokenError(message, task.getException());
        return Tasks.forResult(new y6.DialogShowListener("eyJlcnJvciI6IlVOS05PV05fRVJST1IifQ==", Preconditions.checkNotNull(tokenError)));
    }
}
