/*
 * A slower, tougher Walker: the "turtle" image, speed 60, 20 health, and bullet and missile armour
 * of 3.
 */
package com.melvevio.games.superplatformer;

/**
 * A slow, armoured dropped enemy.
 */
public class Turtle extends Walker {

    public Turtle() {
        super("turtle");
        speed = 60;
        maxHealth = 20;
        health = maxHealth;
        bulletArmor = 3;
        missileArmor = 3;
    }
}
