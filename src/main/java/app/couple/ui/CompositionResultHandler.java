/*
 * Receives a loaded Lottie composition, stores it in the adapter's compositionCache under the
 * "IconXmas.lottie" key, and sets it on the holder's animation view.
 */
package app.couple.ui;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/* CompositionResultHandler - composition */
public final class CompositionResultHandler implements LottieListener {
    public final LottieItemAdapter host; public final AnimatedItemHolder animationHolder; public CompositionResultHandler(LottieItemAdapter a, AnimatedItemHolder h) { this.host = a; this.animationHolder = h; }
    @Override public void onResult(Object result) {
        LottieComposition comp = (LottieComposition) result; host.compositionCache.put("IconXmas.lottie", comp); animationHolder.animView.setComposition(comp); } }
