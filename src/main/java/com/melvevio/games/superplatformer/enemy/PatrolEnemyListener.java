/*
 * Clears PatrolEnemy.animLocked when a sprite clip ends, so a finished shoot or turn clip stops
 * blocking unforced setState() calls.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class PatrolEnemyListener implements AnimationListener {

    final PatrolEnemy enemy;

    PatrolEnemyListener(PatrolEnemy enemy) {
        this.enemy = enemy;
    }

    @Override
    public void onAnimationFrame(int action) {

    }

    @Override
    public void onAnimationEnd() {
        enemy.animLocked = false;
    }
}
