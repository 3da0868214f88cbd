/*
 * Releases WaveEnemy2's attackLocked whenever its sprite reports an animation end, so non-forced
 * clip requests from update are accepted again.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class WaveEnemyListener implements AnimationListener {

        final WaveEnemy2 enemy;

        WaveEnemyListener(WaveEnemy2 enemy) {
            this.enemy = enemy;
        }

        @Override
        public void onAnimationFrame(int frameId){}
        @Override
        public void onAnimationEnd(){
            enemy.attackLocked = false;
        }
}
