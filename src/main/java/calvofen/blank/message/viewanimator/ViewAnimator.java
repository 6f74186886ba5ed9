/*
 * Builds a scale animation in steps: animate wraps a view in a fresh builder with its own
 * AnimatorSet, scale adds X and Y animators that play together, duration and accelerate set timing
 * for the whole set, and start runs it.
 */
package calvofen.blank.message.viewanimator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Scales a view on X and Y through the given values, e.g.
 * ViewAnimator.animate(view).scale(0, 1).duration(200).accelerate().start().
 */
public class ViewAnimator {

    private final View view;
    private final AnimatorSet animatorSet = new AnimatorSet();

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    /**
     * The same values drive both axes, so scale(0, 1) grows the view evenly from nothing to full
     * size.
     */
    public ViewAnimator scale(float... values) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, values), ObjectAnimator.ofFloat(view, View.SCALE_Y, values));
        return this;
    }

    public ViewAnimator duration(long duration) {
        animatorSet.setDuration(duration);
        return this;
    }

    public ViewAnimator accelerate() {
        animatorSet.setInterpolator(new AccelerateInterpolator());
        return this;
    }

    public void start() {
        animatorSet.start();
    }
}
