/*
 * Clears the animLocked flag of the owning ChasingEnemy when a clip ends, and leaves per-frame
 * events unused.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class GenericChaserListener implements AnimationListener {

	final ChasingEnemy owner;

	GenericChaserListener(ChasingEnemy owner) {
		this.owner = owner;
	}

	public void onAnimationFrame(int frame) {

	}

	public void onAnimationEnd() {
		owner.animLocked = false;
	}
}
