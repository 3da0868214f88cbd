/*
 * Runs a floating boss enemy that bobs up and down, walks toward the player, attacks at melee or
 * projectile range, and teleports between four fixed X positions. Each frame, update picks walk or
 * idle from a horizontal range check and counts down attackDelay to call attack. attack only
 * stores the shot settings and starts castTimer; when castTimer expires, update spawns the shot
 * through world. After that another burst shot follows, or scheduleWarp may arm warpCooldown,
 * whose expiry runs warp, pickAttackRange and faceTowardsPlayer. player and world must be set
 * before update runs.
 */
package com.melvevio.games.superplatformer.enemy;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class CellEnemy extends BaseEnemy {

    /**
     * The sprite is added after the aura in the constructor, so it draws on top of it.
     */
    protected AnimatedSprite sprite;
    protected float speed = 600;

    protected int currentAnimation = -1;
    /**
     * True while a one-shot animation must not be replaced by a non-immediate request. setState
     * sets it, and setState clears it for an immediate request. CellListener clears it when the
     * animation ends, which it can do because protected fields are visible within the package.
     */
    protected boolean animLocked;

    /**
     * Frame index sequences that setState hands to the sprite; the looping ones are idle and walk,
     * and the others end in the listener's onAnimationEnd.
     */
    protected int walkFrames[] = {3,3};
    protected int attackFrames[] = {8,9,10,11};
    protected int attackFrames2[] = {12,13,14,15};
    protected int attackFrames3[] = {20,20,21,21};
    protected int shootFrames[] = {16,17,18,19};
    protected int hurtFrames[] = {5,5,6,6};
    protected int idleFrames[] = {0,0,1,1,2,2,1,0};
    protected int dieFrames[] = {5,6,7,7,7,7,23};
    protected int warpFrames[] = {22,22};
    protected int stillFrame = 0;


    /**
     * Moved by pulseAlpha between 0.2 and 1; its direction also sets the vertical bob.
     */
    private float alpha = 1;

    private boolean fadingIn;
    /**
     * Seconds until the next attack check in update. Walking resets it to 0.25, so a check comes
     * soon after the player enters range.
     */
    private float attackDelay = 0.25f;

    private Image aura;

    /**
     * Position captured when attack starts; the shot spawns from here when castTimer expires, even
     * if the enemy has moved since.
     */
    private float shotX;
    private float shotY;

    /**
     * While positive after a hit or a warp, update will not start walking.
     */
    private float hitTimer;

    /**
     * Wind-up before a stored shot is spawned; while positive, warp does nothing and update does
     * not call attack.
     */
    private float castTimer;
    /**
     * Counts down to a warp and holds off walking while positive; hits set it only when it is not
     * already running.
     */
    private float warpCooldown;

    private float pauseTimer;
    private float dashTimer;

    /**
     * Delay between burst shots and how many remain after the current one.
     */
    private float burstInterval;
    private int burstShotsLeft;

    public CellEnemy() {

        maxHealth = 2500f;
        health = maxHealth;
        scale = 1f;

        attackRange = 450;
        bulletArmor = 6;
        missileArmor = 6;
        contactDamage = 50;




        // Added before the sprite so it is drawn behind it; its alpha is driven at the end of
        // update.
        aura = new Image(Assets.atlas.findRegion("effect_aura_green"));
        addActor(aura);



        // Together with ghost, leaves the enemy floating so pulseAlpha's small vertical velocities
        // produce the bob.
        affectedByGravity = false;
        ghost = true;

        sprite = new AnimatedSprite(Assets.atlas.findRegion("emCell"),250,250);
        setSize(50,100);
        addActor(sprite);

        sprite.setFrameRate(12);

        sprite.setListener(new CellListener(this));
    }

    /**
     * Only teleports when no shot is winding up. With facingLeft true the X becomes 2050 or 1850
     * on a coin flip, otherwise 1150 or 1350. A 25% roll cuts attackDelay to 0.1, so an attack
     * check follows almost at once. hitTimer of 0.4 stops update from walking right after landing.
     */
    private void warp() {
        if (castTimer > 0) return;

        setState(2,true);
        Assets.audio.playSound("eatk_warp");
        hitTimer = 0.4f;

        // teleport to one of the fixed positions, depending on the facing
        if ((float) Math.random()*100 >= 50) {

            if (facingLeft)
                setX(2050f);
            else setX(1150f);
        } else {


            if (facingLeft)
                setX(1850f);
            else setX(1350f);

            attackRange = 150;

        }

        if ((float) Math.random() * 100 <= 25) {
            attackDelay = 0.1f;
        }

    }

    /**
     * Compares horizontal distance only, inclusive at both ends: with attackRange 150, a player
     * 150 to the left counts and one at 151 does not.
     */
    private boolean isPlayerInRange() {

        float dx = player.getX()-getX();

        if (dx <= attackRange && dx >= -attackRange) {


            return true;
        }

        return false;
    }

    private float playerDeltaX() {
        return player.getX()-getX();
    }

    /**
     * Half the time the range becomes 150, otherwise 480, but a player within 400 always forces
     * 150. With 150, the enemy keeps walking until close, where attack chooses melee.
     */
    private void pickAttackRange() {

        if ((float) Math
         .random()*100 >= 50) {
            attackRange = 150;
        } else attackRange = 480;

        if (isPlayerWithin(400)) attackRange = 150;

    }

    /**
     * Example: 1250 of 2500 health gives 0.5 for the boss health bar.
     */
    private float getHealthRatio() {
        return health/maxHealth;
    }



    private boolean isPlayerWithin(int dist) {
        if (playerDeltaX() <= dist && playerDeltaX() >= -dist) {
            return true;
        }

        return false;
    }

    /**
     * Moves alpha by delta per second and reverses at 0.2 and 1. Vertical velocity is +20 while
     * rising and -20 while falling, and each half of the bob takes 0.8 seconds.
     */
    private void pulseAlpha(float delta) {



        if (fadingIn) {
            alpha += delta;

            setVelocityY(20);


            if (alpha > 1f) {
                alpha = 1;
                fadingIn = false;

            }
        } else {

            alpha -= delta;

            setVelocityY(-20);



            if (alpha < 0.2f) {
                alpha = 0.2f;
                fadingIn = true;
            }
        }

    }

    private void dash(float multiple) {

        if (facingLeft) {
            setScaleX(-1f);
            setVelocityX(speed*multiple);
        } else {
            setScaleX(1f);
            setVelocityX(-speed*multiple);
        }

    }

    /**
     * If handleDeath returns true, nothing else runs. Clearing castTimer and the burst first
     * cancels any stored shot, and it also lets warp proceed, since warp returns early while
     * castTimer is positive.
     */
    @Override
    public void think() {

        if (handleDeath()) return;

        castTimer = 0;
        burstShotsLeft = 0;



        warp();

        pickAttackRange();
        faceTowardsPlayer();

    }



    @Override
    public void setPlayerHook(Player player) {

    }

    /**
     * Fires nothing itself. It stores damage, speed, scale, life, effect, sound and shot position,
     * plays an attack animation immediately, and sets castTimer. update spawns the shot when
     * castTimer runs out. attackKnockback and shotCount keep their current values.
     */
    public void attack() {

        if (isPlayerWithin(200)) {

            attackSpeed = 500;
            attackScale = 0.25f;
            attackLife = 30;
            attackSpread = 0;
            attackFlag = true;

            shotX = getX();
            shotY = getY();

            attackEffect = "";
            attackSound = "eatk_atk";


            // Within 200, r of 60 or more (40%) gives state 10 for 20 damage. r from 30 to 60
            // (30%) gives state 11 for 25, and below 30 (30%) gives state 12 for 20.
            float r = (float) Math.random()*100;

            if (r >= 60) {
                attackDamage = 20;
                setState(10,true);
            } else if (r >= 30) {
                attackDamage = 25;
                setState(11,true);
            } else  {
                attackDamage = 20;
                setState(12,true);
            }

            castTimer = 0.15f;


        } else {

            // Beyond 200, 60% of attacks are a green bullet that can start a burst; the rest are a
            // slower meteor for 35 damage with life 70.
            if ((float) Math.random()*100 >= 40) {

                attackDamage = 20;
                attackSpeed = 550;
                attackScale = 5f;
                attackLife = 40;
                attackSpread = 0;
                attackFlag = true;

                shotX = getX();
                shotY = getY();

                attackEffect = "eatk_bullet_green";
                attackSound = "eatk_finger";

                // up to five extra shots follow this one
                burstShotsLeft = (int)((float) Math.random()*6);
                // Casting a value below 6 to int gives 0 to 5. Each extra shot is spawned this
                // many seconds after the previous one, because update reuses this interval as
                // castTimer.
                burstInterval = 0.25f;



                setState(14,true);

                castTimer = 0.2f;

            } else {
                attackDamage = 35;
                attackSpeed = 400;
                attackScale = 5f;
                attackLife = 70;
                attackSpread = 0;
                attackFlag = true;

                shotX = getX();
                shotY = getY();

                attackEffect = "eatk_metoer_green";
                attackSound = "eatk_beam";


                setState(14,true);

                castTimer = 0.2f;
            }


        }

    }

    /**
     * Called after the last shot of an attack. It arms a 0.5 second warp on a 50% roll, and the
     * roll is the same whether or not the player is within 200. It does nothing while pauseTimer
     * or warpCooldown is positive.
     */
    public void scheduleWarp() {
        if (pauseTimer > 0) return;

        if (warpCooldown > 0) return;

        if (isPlayerWithin(200)) {
            if ((float) Math.random()*100 <= 50) {
                warpCooldown = 0.5f;
            }
        } else {
            if ((float) Math.random()*100 <= 50) {
                warpCooldown = 0.5f;
            }
        }

    }



    /**
     * With the player to the right within detectRange, it sets facingLeft true and scaleX -1. With
     * the player to the left, it sets facingLeft false and scaleX 1. A player at the same X or
     * beyond detectRange leaves the facing unchanged. Walking uses positive velocity when
     * facingLeft is true, so it heads toward the player either way.
     */
    public void faceTowardsPlayer() {

        float deltaX = player.getX()-getX();

        if (player.getX() > getX() && deltaX < detectRange && deltaX > 0) {

            facingLeft = true;
            setScaleX(-1);


        }  else if (player.getX() < getX() && deltaX > -detectRange && deltaX < 0) {

            facingLeft = false;
            setScaleX(1);
        }

    }



    /**
     * Plays the die animation immediately, removes the boss bar and reports the kill. It then
     * flings the enemy upward at 750 and sideways at -3000 when facingLeft is true, else 3000,
     * opposite to the walk direction.
     */
    @Override
    protected void die() {
        super.die();

        setState(5,true);
        world.hideHealthBar();
        world.onEnemyKilled(this);

        if (facingLeft) {

            setVelocityX(-3000);
        } else setVelocityX(3000);
        setVelocityY(750);

        Assets.audio.playSound("enemy_die");
    }



    /**
     * Knockback with the sign opposite to walking: facingLeft true with 200 gives a velocity of
     * -200.
     */
    public void moveBy(int f) {

        if (facingLeft)
            setVelocityX(-f);
        else setVelocityX(f);
    }



    /**
     * Does nothing for the current state. While animLocked is set, only an immediate request gets
     * through and clears the lock; other requests are dropped, not queued. Warp, hurt and attack
     * animations set the lock again, while idle, walk, still and die do not. An unknown state
     * restores the previous one, although an immediate call has already cleared the lock.
     */
    protected void setState(int state,boolean immediate) {

        if (currentAnimation != state) {

            if (animLocked) {
                if(immediate) {
                    animLocked = false;
                } else return;
            }

            int oldState = currentAnimation;
            currentAnimation = state;

            switch (currentAnimation) {

                case 0:
                    sprite.playFrames(idleFrames,true);
                    break;
                case 1:
                    sprite.playFrames(walkFrames,true);
                    break;
                case 2:
                    sprite.playFrames(warpFrames,false);
                    // Stays locked until the listener's onAnimationEnd, so requestState cannot cut it
                    // short.
                    animLocked = true;
                    break;
                case 3:
                    sprite.playFrames(hurtFrames,false);
                    animLocked = true;
                    break;
                case 4:
                    sprite.showFrame(stillFrame);
                    break;
                case 5:
                    sprite.playFrames(dieFrames,false);
                    break;
                case 10:


                    sprite.playFrames(attackFrames,false);
                    animLocked = true;

                    break;
                case 11:
                    sprite.playFrames(attackFrames2,false);
                    animLocked = true;
                    break;
                case 12:
                    sprite.playFrames(attackFrames3,false);
                    animLocked = true;
                    break;

                case 14:
                    sprite.playFrames(shootFrames,false);
                    animLocked = true;
                    break;
                default:
                    currentAnimation = oldState;
                    break;

            }

        }


    }


    /**
     * If health is still above 0 after the base handling, it starts a 0.5 second walk hold and a
     * 0.1 second flash. It arms a 0.75 second warp unless one is already counting, applies
     * knockback, asks for the hurt animation (dropped while a locked one plays) and updates the
     * boss bar. Otherwise it dies.
     */
    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);

        if (health > 0) {
            hitTimer = 0.5f;

            flashTimer = 0.1f;

            if (warpCooldown <=0)
                warpCooldown = 0.75f;

            moveBy(bullet.getKnockback());

            requestState(3);

            world.setBossHealth(getHealthRatio());
        } else {
            die();
        }

    }


    public void setWorld(EffectSpawner world) {
        this.world = world;
    }

    /**
     * Same flow as onBulletHit, with a 0.75 second walk hold and a 1 second warp.
     */
    @Override
    public void onMissileHit(Bullet2 bullet2) {
        super.onMissileHit(bullet2);

        if (health > 0) {
            hitTimer = 0.75f;

            flashTimer = 0.1f;

            if (warpCooldown <=0)
                warpCooldown = 1.0f;


            moveBy(bullet2.getKnockback());

            requestState(3);

            world.setBossHealth(getHealthRatio());
        } else {
            die();
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * A non-immediate request, so it cannot cut short a locked warp, hurt or attack animation.
     */
    protected void requestState(int state) {

        setState(state,false);
    }



    /**
     * The enemy's own timers tick only while it is alive; super.update runs every frame either
     * way.
     */
    @Override
    public void update(float delta) {


        if (!dead) {



            pulseAlpha(delta);

            // Walks toward the player only when out of range and no hit, dash or warp timer is
            // running.
            if (!isPlayerInRange()) {
                if (hitTimer <=0 && dashTimer <=0 && warpCooldown <=0) {

                    requestState(1);

                    attackDelay = 0.25f;

                    if (facingLeft) {
                        setScaleX(-1);
                        setVelocityX(speed);
                    } else {
                        setScaleX(1);
                        setVelocityX(-speed);
                    }

                }

            } else {
                if (dashTimer <= 0) {

                        requestState(0);


                }
            }

            // The next delay is random in [0.5, 2.5) plus any castTimer just set; after a ranged
            // attack with 0.2, that gives 0.7 to 2.7 seconds. The delay resets even when no attack
            // was made.
            if (attackDelay > 0) {
                attackDelay -= delta;

                if (attackDelay <= 0) {

                    if (isPlayerInRange() && castTimer <=0)
                        attack();
                    attackDelay = (float)(Math.random()*2+0.5f+castTimer);
                }
            }

            // This is where the stored shot is actually fired. While burst shots remain, castTimer
            // is re-armed and attackDelay is pushed back 0.4, so a new attack does not start
            // mid-burst; burstShotsLeft 3 gives four shots 0.25 seconds apart. After the last
            // shot, a warp may be scheduled.
            if (castTimer > 0) {
                castTimer -= delta;

                if (castTimer <= 0) {

                    Assets.audio.playSound(attackSound);


                    world.spawnAttack(facingLeft,shotX,shotY,attackEffect,attackDamage,attackKnockback,attackSpeed,attackLife,attackScale,attackFlag,shotCount,attackSpread);

                    if (burstShotsLeft > 0) {
                        requestState(14);
                        castTimer = burstInterval;
                        attackDelay+=0.4f;
                        burstShotsLeft--;
                    } else {
                        scheduleWarp();
                    }

                }

            }

            // Expiry runs the same steps as think. warp is skipped if castTimer has been set
            // again, but the range and facing still update.
            if (warpCooldown > 0) {
                warpCooldown -= delta;

                if (warpCooldown <=0) {

                    warp();
                    pickAttackRange();
                    faceTowardsPlayer();
                }

            }



            if (pauseTimer > 0) {
                pauseTimer -= delta;

                if (pauseTimer <=0) {

                    dashTimer = 0.7f;

                }
            }

            if (dashTimer > 0) {
                dashTimer -= delta;

                setState(1,true);


                if (isPlayerWithin(450))
                    dash(1.75f);

                if (dashTimer <=0) {

                    pickAttackRange();

                }

            }




            if (flashTimer > 0) {
                flashTimer -= delta;
            }

            if (hitTimer > 0) {
                hitTimer -= delta;


            }

            // The aura's alpha follows BaseEnemy's oscillate each frame; the sprite is not
            // affected.
            aura.setColor(1,1,1,oscillate(delta,0.75f,0.25f,1));
        }

        super.update(delta);



    }

}
