/*
 * Releases the owning CoolerEnemy's animation lock when a one-shot animation finishes, so later
 * non-immediate requests are accepted again.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class CoolerListener implements AnimationListener {

    final CoolerEnemy owner;

    CoolerListener(CoolerEnemy owner)
    {
        this.owner = owner;



    }

    @Override
    public void onAnimationFrame(int f) {

    }

    @Override
    public void onAnimationEnd() {
        owner.animLocked = false;

    }
}
