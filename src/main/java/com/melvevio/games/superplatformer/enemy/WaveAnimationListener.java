package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatorListener;

class WaveAnimationListener implements AnimatorListener {
    final WaveEnemy wave;

    WaveAnimationListener(WaveEnemy wave) {
        this.wave = wave;
    }

    @Override
    public void onAnimationFrame(int frameIndex) {

    }

    @Override
    public void onAnimationEnd() {

        // Ends the attack lock so a later animation request can take effect.
        wave.attacking = false;

    }
}
