package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

/**
 * Clears the attack lock when a non-looping animation finishes, so per-frame walk requests play
 * again.
 */
class ContactEnemyListener implements AnimationListener {

        final ContactEnemy enemy;

        ContactEnemyListener(ContactEnemy enemy) {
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
