/*
 * Clears the owning CellEnemy's animLocked when its sprite finishes a one-shot animation;
 * per-frame callbacks do nothing.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class CellListener implements AnimationListener {

    final CellEnemy owner;

    CellListener(CellEnemy owner)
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
