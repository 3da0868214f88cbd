/*
 * Drives a ground enemy that walks without stopping in the direction held by facingLeft while
 * bobbing up and down, and that think() snaps to one of two fixed points before turning it toward
 * the player. update() applies the walk and counts down turnTimer, attackCooldown and flashTimer.
 * A surviving hit sets turnTimer to halt the walk, knocks the body back and plays the turn clip,
 * while a fatal hit calls die(). setState() maps state numbers to sprite clips, and
 * PatrolEnemyListener releases animLocked when a locking clip ends. setPlayer() and setWorld()
 * must run before think(), die() or setPlayerHook(), which read player and world.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

/**
 * Enemy that calls setVelocityX(±speed) every frame unless a hit has set turnTimer, and fires through
 * setPlayerHook at most once per second.
 */
public class PatrolEnemy extends BaseEnemy {
    /**
     * Set as the x velocity on each walking frame in update(), positive when facingLeft is true,
     * and not scaled by delta.
     */
    protected float speed = 1000;
    /**
     * Starts at -1, which matches no case, so the first setState() call always switches the clip.
     */
    protected int animState = -1;

    /**
     * Set by the shoot and turn clips; while true, only a forced setState() can change the clip,
     * and PatrolEnemyListener clears it when the clip ends.
     */
    protected boolean animLocked;
    /**
     * Indices into the 250 by 250 frames cut from the atlas region; a repeated index holds that
     * frame twice as long.
     */
    protected int[] idleFrames = new int[]{0, 0, 1, 1, 2, 2, 1, 0};
    protected int[] walkFrames = new int[]{4, 4};
    protected int[] shootFrames = new int[]{8, 9, 10, 11};
    protected int[] turnFrames = new int[]{5, 5, 6, 6};
    /**
     * Played by state 5, which die() forces, so this clip also serves as the death animation.
     */
    protected int[] hurtFrames = new int[]{5, 6, 7, 7, 7, 7, 23};
    protected int staticFrame = 3;
    protected int restFrame = 0;
    protected AnimatedSprite sprite;
    /**
     * Seconds left in which update() skips the walk; each surviving hit sets it to 0.75.
     */
    private float turnTimer;
    private float bobAmount = 1;
    private boolean bobUp;
    /**
     * Seconds until setPlayerHook() may fire again; set to 1 after each shot and reduced by delta
     * in update().
     */
    private float attackCooldown;
    private float attackX;
    private float attackY;

    public PatrolEnemy() {
        super();

        maxHealth = 10;
        health = maxHealth;
        scale = 1f;

        attackRange = 125;
        bulletArmor = 0f;
        missileArmor = 0f;
        contactDamage = 5;
        affectedByGravity = true;
        collidable = true;

        // Frames are 250 by 250, while the body is set to 100 by 100 just below.
        sprite = new AnimatedSprite(Assets.atlas.findRegion("emAndroid18"), 250, 250);

        setSize(100, 100);
        addActor(sprite);

        sprite.setFrameRate(12);

        sprite.setListener(new PatrolEnemyListener(this));
    }

    private void bob(float delta) {
        // bobAmount moves at 1 per second between 0.2 and 1, so each half of the swing lasts 0.8 s.
        // setVelocityY() gets 15 on the way up and -25 on the way down.
        if (bobUp) {
            bobAmount += delta;
            setVelocityY(15);
            if (bobAmount > 1) {
                bobAmount = 1;
                bobUp = false;
            }
        } else {
            bobAmount -= delta;
            setVelocityY(-25);
            if (bobAmount < 0.2f) {
                bobAmount = 0.2f;
                bobUp = true;
            }

        }
    }

    @Override
    public void think() {
        // Stops here whenever handleDeath() returns true, leaving position and facing untouched.
        if (handleDeath()) return;


        // Each call teleports the enemy to x 2200 when facingLeft is true and to x 1000 otherwise,
        // both at y 380, and only then rechecks facing, so the next call may pick the other point.
        if (facingLeft) {
            setX(2200);
            setY(380);
        } else {
            setX(1000);
            setY(380);
        }
        faceTowardPlayer();


    }

    /**
     * attackX and attackY are re-read on every call, so each shot starts at the current getX() and
     * getY(). shotCount is not set here and keeps its inherited value.
     */
    public void setupAttack() {
        attackDamage = 15f;
        attackSpeed = 500;
        attackScale = .25f;
        attackLife = 30f;
        attackSpread = 0f;
        attackFlag = true;
        attackX = getX();
        attackY = getY();
        attackEffect = "";
        attackSound = "eatk_atk";

    }

    /**
     * Turns only when the player is within detectRange. A player at a larger x sets facingLeft to
     * true, which makes update() walk at +speed toward that player; equal x matches neither branch
     * and keeps the current facing.
     */
    public void faceTowardPlayer() {
        float distance = player.getX() - getX();
        if (player.getX() > getX() && distance < detectRange && distance > 0) {
            facingLeft = true;
            setFacing(-1);
        } else if (player.getX() < getX() && distance > -detectRange && distance < 0) {
            facingLeft = false;
            setFacing(1);
        }

    }

    @Override
    protected void die() {
        super.die();
        // Forced so the death clip replaces even a locked shoot or turn clip.
        setState(5, true);
        world.onEnemyKilled(this);
        // The fling uses the same sign as knockBack(), against the direction update() walks, at
        // 4000 with 750 upward.
        if (facingLeft)
            setVelocityX(-4000);
        else
            setVelocityX(4000);
        setVelocityY(750);

        Assets.audio.playSound("enemy_die");
    }

    /**
     * Pushes against the walk: with facingLeft true, update() moves at +speed while this sets
     * -force.
     */
    public void knockBack(int force) {
        if (facingLeft)
            setVelocityX(-force);
        else
            setVelocityX(force);


    }

    protected void setState(int newState, boolean force) {
        if (animState != newState) {
            if (animLocked) {
                // A forced call drops the lock and proceeds; an unforced one is ignored while
                // locked.
                if (!force) return;
                else animLocked = false;
            }

            // Kept so an unknown state number restores the previous one in the default branch,
            // although a forced call has already cleared animLocked by then.
            int lastAnimState = animState;
            animState = newState;

            switch (animState) {
                case 0:
                    sprite.playFrames(idleFrames, true);
                    break;

                case 1:
                    sprite.playFrames(walkFrames, true);
                    break;

                case 2:
                    sprite.showFrame(staticFrame);
                    break;

                // Shoot and turn clips play once and lock until PatrolEnemyListener reports their
                // end.
                case 10:
                    sprite.playFrames(shootFrames, false);
                    animLocked = true;

                    break;
                case 3:
                    sprite.playFrames(turnFrames, false);
                    animLocked = true;
                    break;

                case 4:
                    sprite.showFrame(restFrame);
                    break;
                case 5:
                    sprite.playFrames(hurtFrames, false);
                    break;

                default:
                    animState = lastAnimState;
                    break;
            }
        }
    }

    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);

        // Health is read after super.onBulletHit has run. A surviving hit stops the per-frame
        // setVelocityX(±speed) calls for 0.75 s.
        if (health > 0) {
            turnTimer = 0.75f;
            flashTimer = 0.1f;
            knockBack(bullet.getKnockback());
            // Unforced, so a shoot clip still playing keeps the turn clip from starting, and
            // nothing replays if state 3 is already current.
            setState(3);
        } else {
            die();
        }
    }

    protected void setState(int newState) {
        setState(newState, false);
    }

    public void setWorld(EffectSpawner world) {
        this.world = world;
    }

    @Override
    public void onMissileHit(Bullet2 bullet) {
        super.onMissileHit(bullet);
        // Reacts to missiles exactly as onBulletHit() reacts to bullets.
        if (health > 0) {
            turnTimer = 0.75f;
            flashTimer = 0.1f;
            knockBack(bullet.getKnockback());
            setState(3);
        } else {
            die();
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public void setPlayerHook(Player player) {
        // setupAttack() refreshes the attack fields first; attackKnockback and shotCount pass
        // through with whatever values they already hold.
        if (attackCooldown <= 0) {
            setupAttack();
            world.spawnAttack(facingLeft, attackX, attackY, attackEffect, attackDamage, attackKnockback, attackSpeed, attackLife, attackScale, attackFlag, shotCount, attackSpread);
            attackCooldown = 1;
        }
    }

    @Override
    public void update(float delta) {
        if (!dead) {

            bob(delta);
            // While turnTimer is positive nothing sets x velocity here, so the knockback from a
            // hit is not overwritten.
            if (turnTimer <= 0) {
                setState(1);
                if (facingLeft) {
                    setFacing(-1);
                    setVelocityX(speed);
                } else {
                    setFacing(1);
                    setVelocityX(-speed);
                }
            }

            // None of these timers is clamped, so each stops counting at the first value at or
            // below zero.
            if (attackCooldown > 0) attackCooldown -= delta;
            if (flashTimer > 0) flashTimer -= delta;
            if (turnTimer > 0) turnTimer -= delta;
        }
        // super.update() runs whether or not the enemy is dead.
        super.update(delta);
    }
}
