/*
 * Releases BulletEnemy's attackLocked whenever its sprite reports an animation end, so update's
 * non-forced walk and idle requests are accepted again.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class BulletEnemyListener implements AnimationListener {

        final BulletEnemy enemy;

        BulletEnemyListener(BulletEnemy enemy) {
            this.enemy = enemy;
        }

        @Override
        public void onAnimationFrame(int frameId){

        }
        @Override
        public void onAnimationEnd(){
            enemy.attackLocked = false;
        }
}
