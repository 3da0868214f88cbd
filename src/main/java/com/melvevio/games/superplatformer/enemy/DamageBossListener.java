/*
 * Releases DamageBoss's animation lock when a one-shot sprite animation finishes so ordinary state
 * changes apply again; per-frame callbacks are ignored.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class DamageBossListener implements AnimationListener {
    final DamageBoss boss;

    DamageBossListener(DamageBoss damageBoss) {
        boss = damageBoss;
    }

    @Override
    public void onAnimationEnd() {
        boss.animationLocked = false;
    }

    @Override
    public void onAnimationFrame(int frame) {

    }
}
