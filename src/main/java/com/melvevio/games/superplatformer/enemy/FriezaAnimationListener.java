package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimationListener;

/**
 * Clears the boss's animation lock when a clip ends, so unforced animation changes are accepted
 * again.
 */
class FriezaAnimationListener implements AnimationListener {
	final FriezaBoss boss; // this refers to the Boss this is listening to

	FriezaAnimationListener(FriezaBoss boss) {
		this.boss = boss;
	} // FriezaAnimationListener()

	@Override
	public void onAnimationEnd() {
		// when animation ends, unlock it so other animations can be set
		boss.animLocked = false;
	}

	@Override
	public void onAnimationFrame(int frame) {
	} // onAnimationFrame

} // FriezaAnimationListener{}
