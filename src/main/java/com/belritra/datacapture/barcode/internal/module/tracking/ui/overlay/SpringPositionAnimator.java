package com.belritra.datacapture.barcode.internal.module.tracking.ui.overlay;

import android.view.View;

import b.d.b.l;

import com.belritra.datacapture.core.common.geometry.Point;
import com.belritra.datacapture.core.ui.animation.DynamicAnimation;
import com.belritra.datacapture.core.ui.animation.SpringAnimation;

// moves an object to a final position using spring physics
public final class SpringPositionAnimator {

    private final SpringAnimation animationX;

    private final SpringAnimation animationY;

    /**
     * Both springs start at the given point so the first moveTo animates from there rather than
     * from the view's current translation.
     */
    public SpringPositionAnimator(View view, Point start) {
        l.b(view, "view");
        l.b(start, "start");
        SpringAnimation _animationX = new SpringAnimation(view, DynamicAnimation.TRANSLATION_X);
        _animationX.setStartValue(start.getX());
        animationX = _animationX;
        SpringAnimation _animationY = new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y);
        _animationY.setStartValue(start.getY());
        animationY = _animationY;
    }

    /**
     * Moves the view to the coordinates defined by {@link Point}.
     * @param target final coordinates where the animation will set the view.
     */
    public final void moveTo(Point target) {
        // Each axis runs its own spring, so X and Y may settle at different times; calling again
        // mid-flight retargets without restarting.
        animationX.animateToFinalPosition(target.getX());
        animationY.animateToFinalPosition(target.getY());
    }
}
