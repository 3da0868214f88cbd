/*
 * Clears BerserkBoss's animation lock when a one-shot sprite animation ends, so non-overriding
 * state changes take effect again; per-frame callbacks do nothing.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class BerserkBossListener implements AnimationListener {
    final BerserkBoss boss;

    BerserkBossListener(BerserkBoss berserkBoss) {
        boss = berserkBoss;
    }

    @Override
    public void onAnimationEnd() {
        boss.animationLocked = false;
    }

    @Override
    public void onAnimationFrame(int frame) {

    }
}
