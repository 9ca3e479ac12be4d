package androidx.core.content.res;

import princ.lifestyle.CoupleWidget.SMainActivity;

/**
 * The app's posted step of this name; kind picks the role. Kind 11: SMainActivity's tab switch
 * loads tab value once the list has let go of the previous tab's adapter.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public a_2(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11:
                ((SMainActivity) target).loadTab(value);
                break;
        }
    }
}
