package com.google.android.exoplayer2.ui;

import android.content.DialogInterface;
import android.view.View;

import princ.lifestyle.CoupleWidget.TarotActivity;

/**
 * Dialog button listener whose kind picks the screen. Kind 1: the tarot offline warning's OK; the
 * card is picked anyway (the pick is saved locally, the share waits for the network).
 */
public final class j0_2 implements DialogInterface.OnClickListener {
    public final Object target;
    public final View view;
    public final int kind;

    public j0_2(Object target, View view, int kind) {
        this.target = target;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1:
                ((TarotActivity) target).onCardPicked(view);
                break;
        }
    }
}
