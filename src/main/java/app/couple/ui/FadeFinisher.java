/*
 * Closes the activity held by the StickerEditClickListener in owner.holder, using a fade
 * transition; both mode branches run identical steps.
 */
package app.couple.ui;

import app.display.target.MultiplexCallback;

public final class FadeFinisher implements ActionCallback {

    public final int mode;

    public final MultiplexCallback owner;

    public FadeFinisher(MultiplexCallback multiplexCallback, int mode) {
        this.mode = mode;
        this.owner = multiplexCallback;
    }

    @Override
    public final void onAction() {
        switch (this.mode) {
            case 0:
                // overridePendingTransition is called right after finish() so that this close uses
                // fade in and fade out rather than the default window animation.
                MultiplexCallback multiplexCallback = this.owner;
                ((StoryEditClickListener) multiplexCallback.holder).activity.finish();
                ((StoryEditClickListener) multiplexCallback.holder).activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                MultiplexCallback multiplexCallback2 = this.owner;
                ((StoryEditClickListener) multiplexCallback2.holder).activity.finish();
                ((StoryEditClickListener) multiplexCallback2.holder).activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }
}
