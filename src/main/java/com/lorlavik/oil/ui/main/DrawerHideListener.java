/*
 * Hides the drawer's shade view once the drawer's hide animation ends; the start, cancel and
 * repeat callbacks do nothing.
 */
package com.lorlavik.oil.ui.main;

import android.animation.Animator;
import android.view.View;

class DrawerHideListener implements Animator.AnimatorListener {

    final DrawerMenuController drawer;

    DrawerHideListener(DrawerMenuController drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // GONE rather than INVISIBLE, so the faded shade takes no touches or layout space while
        // the menu is closed.
        drawer.shade.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
