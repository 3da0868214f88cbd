/*
 * Clears the wave enemy's attacking flag when an attack or burst animation ends, letting the idle
 * request in update() apply again.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class WaveAnimationListener implements AnimationListener {
    final WaveEnemy wave;

    WaveAnimationListener(WaveEnemy wave) {
        this.wave = wave;
    }

    @Override
    public void onAnimationFrame(int frameIndex) {

    }

    @Override
    public void onAnimationEnd() {

        wave.attacking = false;

    }
}
