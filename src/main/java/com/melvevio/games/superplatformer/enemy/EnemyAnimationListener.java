/*
 * Animation listener for WarpingEnemy that clears its busy flag when a one-shot animation ends, so
 * non-forced animation requests work again.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class EnemyAnimationListener implements AnimationListener {
    final WarpingEnemy enemy;

    EnemyAnimationListener(WarpingEnemy enemy) {
        this.enemy = enemy;
    }

    @Override
    public void onAnimationFrame(int frame) {
    }

    @Override
    public void onAnimationEnd() {
        this.enemy.busy = false;
    }
}
