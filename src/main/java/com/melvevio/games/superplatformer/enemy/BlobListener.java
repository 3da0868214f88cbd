/*
 * Clears the owning BlobEnemy's animation lock when a clip finishes so unforced animation changes
 * work again, and ignores per-frame events.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

class BlobListener implements AnimationListener {

	final BlobEnemy owner;

	BlobListener(BlobEnemy owner) {
		this.owner = owner;
	}

	public void onAnimationFrame(int frame) {

	}

	public void onAnimationEnd() {
		owner.animationLocked = false;
	}
}
