package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class DodoAnimationListener implements AnimationListener {
    final DodoEnemy dodo;

    DodoAnimationListener(DodoEnemy dodo) {
        this.dodo = dodo;
    }

    @Override
    public void onAnimationFrame(int frameIndex) {

    }

    @Override
    public void onAnimationEnd() {

        // Ends the attack lock so the idle request in update() can take effect again.
        dodo.attacking = false;

    }
}
