package com.melvevio.games;

/**
 * Told of each step of an AnimatedSprite and of the end of a list played without looping.
 */
public interface AnimationListener {
    void onAnimationFrame(int frame);

    void onAnimationEnd();
}
