/*
 * Clears the owning ChaserEnemy's animation lock when a clip finishes, and ignores per-frame
 * events.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class ChaserListener implements AnimationListener {

	final ChaserEnemy owner;

	ChaserListener(ChaserEnemy owner) {
		this.owner = owner;
	}

	public void onAnimationFrame(int frame) {

	}

	public void onAnimationEnd() {
		owner.animationLocked = false;
	}
}
