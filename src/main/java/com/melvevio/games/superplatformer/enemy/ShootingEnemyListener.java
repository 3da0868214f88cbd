/*
 * Clears ShootingEnemy.attacking when a sprite clip ends, letting unforced setState() calls such
 * as update()'s return to idle take effect again.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class ShootingEnemyListener implements AnimationListener {

    final ShootingEnemy enemy;

    ShootingEnemyListener(ShootingEnemy enemy) {
        this.enemy = enemy;
    }

    @Override
    public void onAnimationFrame(int action) {

    }

    @Override
    public void onAnimationEnd() {
        enemy.attacking = false;
    }
}
