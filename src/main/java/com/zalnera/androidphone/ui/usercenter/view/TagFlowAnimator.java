package com.zalnera.androidphone.ui.usercenter.view;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/*
 * 设置一组标签沿着同一个Path匀速移动
 */
public class TagFlowAnimator extends TagAnimatorBase implements ValueAnimator.AnimatorUpdateListener {
    private PathMeasure pathMeasure;
    private ValueAnimator animator;
    private int duration;
    private float progress;
    private Interpolator interpolator;
    /**
     * Static, so every instance resumes from the same saved play time.
     */
    private static long lastPlayTime = 0;

    public TagFlowAnimator(Path path, int duration) {
        this(new LinearInterpolator(), path, duration);
    }

    /*
     * Create an animator to make a series of views move along the same path.The
     * path defines the relative velocity of the motion using the
     * interpolator.While the unit of velocity is defined by the total duration
     * of View End to end time it takes do to complete a loop.
     * 
     * @interpolator interpolator to define the speed of the movement along the
     * path.
     * 
     * @path move path that define the relative speed of the movement
     * 
     * @duration total duration to complete a loop of the Path
     */
    public TagFlowAnimator(Interpolator interpolator, Path path, int duration) {
        this.interpolator = interpolator;
        this.pathMeasure = new PathMeasure(path, false);
        this.duration = duration;
        initAnimator();
    }

    /**
     * Set the Views position to the right location on the Path
     */
    private void positionView(View currentV, float overallProgress, int index) {
        // Views sit 1/count apart; with 4 views at fraction 0.5, view 3 gets 1.25, wrapped to
        // 0.25.
        float progressOffset = overallProgress + index * progress;
        // The fraction is at most 1 and index times spacing stays below 1, so one wrap suffices.
        float progressValue = progressOffset > 1 ? progressOffset - 1 : progressOffset;
        float[] points = {0.0f, 0.0f};
        pathMeasure.getPosTan(progressValue * pathMeasure.getLength(), points, null);
        // The path point becomes the view's top-left corner, truncated to whole pixels.
        currentV.setX((int) points[0]);
        currentV.setY((int) points[1]);
    }

    /*
     * Initial the Animator used by the FlowAnimator
     */
    private void initAnimator() {
        animator = new ValueAnimator();
        animator.setRepeatMode(-1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(interpolator);
        animator.setFloatValues(0.0f, 1.0f);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
    }

    /*
     * start play the flow animator
     */
    public void start() {
        if (!animator.isRunning()) {
            // Spacing is taken from the views set before start, so setViews must come first.
            progress = 1.0f / views.size();
            animator.start();
            // Seeking after start makes the loop continue from the saved position instead of the
            // path start.
            animator.setCurrentPlayTime(lastPlayTime);
        }
    }

    public void stop() {
        animator.cancel();
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float percentage = animation.getAnimatedFraction();
        for (int i = 0; i < views.size(); i++) {
            positionView(views.get(i), percentage, i);
        }

        if (listener != null) {
            listener.onUpdate();
        }

        // Only play times above 500 ms are saved.
        if(animation.getCurrentPlayTime() > 500){
            lastPlayTime = animation.getCurrentPlayTime();

        }
    }

}
