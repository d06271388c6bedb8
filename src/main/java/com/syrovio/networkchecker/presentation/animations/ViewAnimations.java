/*
 * Groups stateless view animations behind one shared instance: an endless spin that can be stopped
 * later, scale pulses and resets, and a horizontal shake. The spin uses the view Animation API
 * attached to the view, which is how cancelSpinAfterCycle finds it through getAnimation. The scale
 * and shake helpers use property animators that change the view's properties directly.
 */
package com.syrovio.networkchecker.presentation.animations;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ViewAnimations {
    public static final ViewAnimations instance;

    public final void startSpin(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The 0.5/0.5 pivot spins the view about its own centre.
        Animation rotate = new RotateAnimation(0.0F, 360.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // One full turn takes 600 ms.
        rotate.setDuration(600L);
        // The spin runs until something cancels it.
        rotate.setRepeatCount(Animation.INFINITE);
        // Linear timing keeps the speed constant, so repeated turns join without easing at each
        // boundary.
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

    /**
     * Cancels the view's current animation after a delay of one duration, 600 ms for a spin from
     * startSpin, so it keeps turning a little before stopping. It does nothing if no animation is
     * attached. new Handler() binds to the calling thread's Looper, so the caller must be on a
     * thread that has one, such as the main thread.
     */
    public final void cancelSpinAfterCycle(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        final Animation animation = view.getAnimation();
        if (animation != null) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    animation.cancel();
                }
            }, animation.getDuration());
        }
    }

    /**
     * Animates from the current scale to 1.2. The passes alternate up and down: repeatCount 1 runs
     * up and then back, ending at the start scale. An even count ends at 1.2.
     */
    public final void pulseScale(View view, int repeatCount, Function0<Unit> onEnd) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", 1.2F), PropertyValuesHolder.ofFloat("scaleY", 1.2F)});
        Intrinsics.checkExpressionValueIsNotNull(scaleDown, "scaleDown");
        // Each repeat adds a pass, so repeatCount 2 gives three passes of the default 300 ms each,
        // ending at 1.2.
        scaleDown.setRepeatCount(repeatCount);
        scaleDown.setRepeatMode(ValueAnimator.REVERSE);
        // A null onEnd adds no listener, so nothing runs on completion.
        if (onEnd != null) {
            scaleDown.addListener(this.createEndListener(view, onEnd));
        }

        scaleDown.start();
    }

    public final void resetScale(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Animates back to normal size over the animator's default duration.
        ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", 1.0F), PropertyValuesHolder.ofFloat("scaleY", 1.0F)}).start();
    }

    public final void scaleUp(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        // Grows to 1.2 and stays there; resetScale brings it back to 1.0.
        ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", 1.2F), PropertyValuesHolder.ofFloat("scaleY", 1.2F)}).start();
    }

    public final void shake(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        // Keyframes for translationX in pixels. The view swings by 25, then 15, then 6, and ends
        // at 0, back in its place.
        float[] values = {
                0.0F,
                25.0F,
                -25.0F,
                25.0F,
                -25.0F,
                15.0F,
                -15.0F,
                6.0F,
                -6.0F,
                0.0F
        };

        // The 250 ms are spread over the nine segments between the ten values, about 28 ms per
        // swing.
        ObjectAnimator.ofFloat(view, "translationX", values)
                .setDuration(250L)
                .start();
    }

    // Runs the callback once when the animation ends or is cancelled
    private final Animator.AnimatorListener createEndListener(final View view, final Function0<Unit> onEnd) {

        // ValueAnimator follows a cancel with an end notification. Whichever callback comes first
        // removes the listener, so onEnd runs only once per run.
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation != null) {
                    animation.removeListener(this);
                }

                onEnd.invoke();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (animation != null) {
                    animation.removeListener(this);
                }

                onEnd.invoke();
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        };
    }

    /**
     * The private constructor leaves the static instance as the only one.
     */
    private ViewAnimations() {}

    static {
        instance = new ViewAnimations();
    }
}
