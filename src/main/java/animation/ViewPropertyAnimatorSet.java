/*
 * Groups several ViewPropertyAnimatorCompat animators so they share a duration, interpolator and
 * listener and are started or cancelled together. Callers add animators and set options, then call
 * start, which copies the shared settings onto each animator and starts it. While running is true,
 * add, setDuration, setInterpolator and setListener do nothing, but addSequentially still appends.
 * The proxy listener counts end callbacks and, once every animator has ended, clears running so
 * the set can be changed and started again.
 */
package animation;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

public class ViewPropertyAnimatorSet {
    /**
     * A value of -1 means no shared duration; start applies only values of 0 or more, so each
     * animator keeps its own duration.
     */
    private long duration = -1;
    private Interpolator interpolator;
    /**
     * Receives the group start and end callbacks with a null view, because they stand for the
     * whole set and not one View.
     */
    ViewPropertyAnimatorListener listener;
    private boolean running;

    final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<ViewPropertyAnimatorCompat>();

    // Reports the first start and the last end of the whole group to the listener.
    private final ViewPropertyAnimatorListenerAdapter proxyListener = new ViewPropertyAnimatorListenerAdapter() {
        // Makes sure only the first animator's start callback reaches the listener in each run.
        private boolean started = false;

        private int endCount = 0;

        @Override
        public void onAnimationEnd(final View view) {
            // Example: with three animators, only the third end callback matches animators.size()
            // and reports the end.
            ++endCount;
            if (endCount == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                resetState();
            }
        }

        @Override
        public void onAnimationStart(final View view) {
            if (started) {
                return;
            }
            started = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        // Clears both counters so the next start reports its first start and last end again.
        void resetState() {
            endCount = 0;
            started = false;
            resetRunning();
        }
    };

    public void cancel() {
        if (!running) {
            return;
        }
        // Cancel does nothing unless start has run since the last reset.
        for (final ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }
        running = false;
    }

    void resetRunning() {
        running = false;
    }

    public ViewPropertyAnimatorSet add(final ViewPropertyAnimatorCompat animator) {
        if (!running) {
            animators.add(animator);
        }
        return this;
    }

    public ViewPropertyAnimatorSet addSequentially(final ViewPropertyAnimatorCompat prev, final ViewPropertyAnimatorCompat next) {
        animators.add(prev);
        // The delay is taken from prev's duration at this call. If setDuration later changes the
        // durations in start, the delay is not recomputed.
        next.setStartDelay(prev.getDuration());
        animators.add(next);
        return this;
    }

    public ViewPropertyAnimatorSet setDuration(final long duration) {
        if (!running) {
            this.duration = duration;
        }
        return this;
    }

    public ViewPropertyAnimatorSet setInterpolator(final Interpolator interpolator) {
        if (!running) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public ViewPropertyAnimatorSet setListener(final ViewPropertyAnimatorListener listener) {
        if (!running) {
            this.listener = listener;
        }
        return this;
    }

    public void start() {
        if (running) {
            return;
        }
        for (final ViewPropertyAnimatorCompat animator : animators) {
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            // Without a listener the proxy is not attached, so endCount never rises and running is
            // cleared only by cancel.
            if (listener != null) {
                animator.setListener(proxyListener);
            }
            animator.start();
        }
        // Set after the loop, so a start while running is ignored until the group ends or is
        // cancelled.
        running = true;
    }
}
