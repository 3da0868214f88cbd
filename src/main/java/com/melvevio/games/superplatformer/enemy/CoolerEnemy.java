/*
 * Runs a smaller floating enemy with the same walk, attack, cast and warp cycle as the boss
 * pattern, but with its own chances, weaker shots, no bursts and a chance to stand still instead
 * of attacking. update counts down attackDelay to call attack, which stores shot settings and
 * starts castTimer. When castTimer expires, the shot is spawned and scheduleWarp may arm
 * warpCooldown. Hits refresh a health bar that update draws above the enemy for three seconds.
 * player and world must be set before update runs.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class CoolerEnemy extends BaseEnemy {

    protected AnimatedSprite sprite;
    protected float speed = 400;

    protected int currentAnimation = -1;
    protected boolean animLocked;

    protected int walkFrames[] = {3,3};
    protected int attackFrames[] = {8,9,10,11};
    protected int attackFrames2[] = {12,13,14,15};
    protected int attackFrames3[] = {19,19,20,20};
    protected int shootFrames[] = {16,17,18,18};
    protected int hurtFrames[] = {5,5,6,6};
    protected int idleFrames[] = {0,0,1,1,2,2,1,0};
    protected int dieFrames[] = {5,6,7,7,7,7,23};
    protected int warpFrames[] = {22,22};
    /**
     * Frame shown by state 4, the standing pose used when attack rolls a pause.
     */
    protected int stillFrame = 21;


    /**
     * Moved between 0.2 and 1 by pulseAlpha; its direction sets the vertical bob.
     */
    private float pulse = 1;

    private boolean fadingIn;
    /**
     * Seconds until the next attack check; walking resets it to 0.25.
     */
    private float attackDelay = 0.25f;


    /**
     * Spawn point captured when attack starts, used when castTimer expires.
     */
    private float shotX;
    private float shotY;

    /**
     * hitTimer holds off walking, and castTimer is the wind-up before a stored shot fires.
     * warpCooldown counts down to a warp and also holds off walking.
     */
    private float hitTimer;
    private float castTimer;
    private float warpCooldown;

    private float pauseTimer;
    private float dashTimer;

    /**
     * Seconds left to draw the health bar above this enemy; each surviving hit resets it to 3.
     */
    private float healthBarTimer;

    public CoolerEnemy() {

        maxHealth = 250;
        health = maxHealth;
        scale = 1f;

        attackRange = 450;
        bulletArmor = 2;
        missileArmor = 2;
        contactDamage = 10;

        // Floats without gravity, so pulseAlpha's small vertical velocities give the bob.
        affectedByGravity = false;
        ghost = true;

        sprite = new AnimatedSprite(Assets.atlas.findRegion("emCooler"),250,250);
        setSize(50,100);
        addActor(sprite);

        sprite.setFrameRate(12);

        sprite.setListener(new CoolerListener(this));
    }

    /**
     * Skipped while a shot is winding up. With facingLeft true the X becomes 2050 or 1850 on a
     * coin flip, otherwise 1150 or 1350. A 25% roll cuts attackDelay to 0.1, and hitTimer of 0.4
     * delays walking after landing.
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

        if ((float) Math.random()*100 <= 25) {
            attackDelay = 0.10f;
        }

    }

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
     * Half the time the range becomes 125, otherwise 470, but a player within 400 always forces
     * 125.
     */
    private void pickAttackRange() {

        if ((float) Math
         .random()*100 >= 50) {
            attackRange = 125;
        } else attackRange = 470;

        if (isPlayerWithin(400)) attackRange = 125;

    }

    /**
     * Example: 125 of 250 health gives 0.5 for the health bar.
     */
    private float getHealthRatio() {
        return health/ maxHealth;
    }





    private boolean isPlayerWithin(int dist) {


        if (playerDeltaX() <= dist && playerDeltaX() >= -dist) {
            return true;
        }

        return false;
    }

    /**
     * pulse changes by delta per second and reverses at 0.2 and 1. Vertical velocity is +20 while
     * rising and -20 while falling, so each half of the bob lasts 0.8 seconds.
     */
    private void pulseAlpha(float delta) {

        if (fadingIn) {
            pulse += delta;

            setVelocityY(20);


           if (pulse > 1f) {
               pulse = 1;
               fadingIn = false;
           }
        } else {

            pulse -= delta;

            setVelocityY(-20);

            if (pulse < 0.2f) {
                pulse = 0.2f;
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
     * Clearing castTimer first drops any stored shot and lets warp run, since warp returns early
     * while castTimer is positive.
     */
    @Override
    public void think() {

        if (handleDeath()) return;

        castTimer = 0;



        warp();

        pickAttackRange();
        faceTowardsPlayer();

    }

    @Override
    public void setPlayerHook(Player player) {

    }

    /**
     * Only stores shot settings, plays an animation and sets castTimer; update spawns the shot
     * later. The stand-still outcomes set no castTimer, so nothing fires for them.
     */
    public void attack() {

        if (isPlayerWithin(200)) {

            // Within 200, d of 40 or more (60%) makes a melee attack. Then r of 60 or more gives
            // state 10 for 15 damage, 30 to 60 gives state 11 for 15, and below 30 gives state 12
            // for 10.
            float d = (float)Math.random()*100;

            if (d >= 40) {

                attackSpeed = 500;
                attackScale = 0.25f;
                attackLife = 30;
                attackSpread = 0;
                attackFlag = true;

                shotX = getX();
                shotY = getY();

                attackEffect = "";
                attackSound = "eatk_atk";


                float r = (float) Math.random()*100;

                if (r >= 60) {
                    attackDamage = 15;
                    setState(10,true);
                } else if (r >= 30) {
                    attackDamage = 15;
                    setState(11,true);
                } else  {
                    attackDamage = 10;
                    setState(12,true);
                }

                castTimer = 0.15f;

            } else {

                // Requested non-immediately, so a locked animation keeps playing, but hurtTimer is
                // still set to 2 either way.
                requestState(4);

                hurtTimer = 2;
            }


        } else {

            // Beyond 200, r of 50 or more (50%) fires a pink bullet and 10 to 50 (40%) fires a
            // meteor for 20 damage. Below 10 (10%), the enemy stands still.
            float r = (float) Math.random()*100;

            if (r >= 50) {



                attackDamage = 15;
                attackSpeed = 500;
                attackScale = 5f;
                attackLife = 40;
                attackSpread = 0;
                attackFlag = true;

                shotX = getX();
                shotY = getY();

                attackEffect = "eatk_bullet_pink";
                attackSound = "eatk_finger";




                setState(14,true);

                castTimer = 0.2f;

            } else if (r >= 10) {
                attackDamage = 20;
                attackSpeed = 400;
                attackScale = 5f;
                attackLife = 70;
                attackSpread = 0;
                attackFlag = true;

                shotX = getX();
                shotY = getY();

                attackEffect = "eatk_metoer_pink";
                attackSound = "eatk_beam";


                setState(14,true);

                castTimer = 0.2f;
            } else {
                // Shorter pause than the close-range one: 1.5 seconds.
                requestState(4);
                hurtTimer = 1.5f;
            }


        }

    }

    /**
     * After a shot, it arms a 0.5 second warp with a 25% chance when the player is within 200, or
     * 50% otherwise. It does nothing while pauseTimer or warpCooldown is positive.
     */
    public void scheduleWarp() {
        if (pauseTimer > 0) return;

        if (warpCooldown > 0) return;

        if (isPlayerWithin(200)) {
            if ((float) Math.random()*100 <= 25) {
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
     * the player to the left, it sets facingLeft false and scaleX 1. Otherwise the facing stays as
     * it was.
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



    @Override
    protected void die() {
        super.die();

        setState(5,true);
        // Removes the health bar that healthBarTimer may still be showing.
        world.hideHealthBar();
        world.onEnemyKilled(this);

        if (facingLeft) {

            setVelocityX(-3000);
        } else setVelocityX(3000);
        setVelocityY(750);

        Assets.audio.playSound("enemy_die");
    }



    /**
     * Knockback velocity with the sign opposite to walking; facingLeft true with 150 gives -150.
     */
    public void moveBy(int f) {

        if (facingLeft)
            setVelocityX(-f);
        else setVelocityX(f);
    }



    /**
     * Repeating the current state does nothing. While locked, only immediate requests pass and
     * clear the lock; the rest are dropped. Warp, hurt and attack animations lock until
     * CoolerListener sees their end. An unknown state restores the previous one.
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
     * If health is still above 0 after the base handling, it starts a 0.75 second walk hold and a
     * 0.1 second flash. It arms a 2 second warp unless one is counting and shows the health bar
     * for 3 seconds. It then applies knockback and plays the hurt animation only when not stunned.
     * Otherwise it dies.
     */
    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);

        if (health > 0) {
            hitTimer = 0.75f;

            flashTimer = 0.1f;

            if (warpCooldown <=0)
                warpCooldown = 2f;

            healthBarTimer = 3;

            moveBy(bullet.getKnockback());

            if (!isStunned()) {
                requestState(3);
            }




        } else {
            die();
        }

    }


    public void setWorld(EffectSpawner world) {
        this.world = world;
    }

    /**
     * Same flow and timer values as onBulletHit.
     */
    @Override
    public void onMissileHit(Bullet2 bullet2) {
        super.onMissileHit(bullet2);

        if (health > 0) {
            hitTimer = 0.75f;

            flashTimer = 0.1f;

            if (warpCooldown <=0)
                warpCooldown = 2.0f;

            healthBarTimer = 3;


            moveBy(bullet2.getKnockback());

            if (!isStunned()) {
                requestState(3);
            }


        } else {
            die();
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * Non-immediate, so locked animations finish before idle, walk, hurt or still can replace
     * them.
     */
    protected void requestState(int state) {

        setState(state,false);
    }



    /**
     * The enemy's own timers tick only while it is alive; super.update always runs.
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

                    // While stunned, the still frame replaces idle.
                    if (isStunned()) {
                        requestState(4);
                    } else
                        requestState(0);

                }
            }

            // The next delay is random in [0.5, 2.5) plus any castTimer just set; no attack starts
            // while stunned.
            if (attackDelay > 0) {
                attackDelay -= delta;

                if (attackDelay <= 0) {

                    if (isPlayerInRange() && !isStunned() && castTimer <=0)
                        attack();
                    attackDelay = (float)(Math.random()*2+0.5f+castTimer);
                }
            }

            // Plays the stored sound and spawns the stored shot; each shot is single, so every one
            // may schedule a warp.
            if (castTimer > 0) {
                castTimer -= delta;

                if (castTimer <= 0) {

                    Assets.audio.playSound(attackSound);


                    world.spawnAttack(facingLeft,shotX,shotY,attackEffect,attackDamage,attackKnockback,attackSpeed,attackLife,attackScale,attackFlag,shotCount,attackSpread);

                    scheduleWarp();
                }

            }

            // Expiry warps, picks a new range and turns toward the player; warp alone is skipped
            // if a shot is winding up again.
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

            // keep the health bar shown above the enemy for a while after a hit
            if (healthBarTimer > 0) {
                // Redrawn each frame at the enemy's X and 60 above its top, so it follows the
                // enemy until it is hidden.
                healthBarTimer -= delta;

                world.showHealthBar(getHealthRatio(),getX(),getTop()+60);

                if (healthBarTimer <=0) {
                    world.hideHealthBar();
                }
            }

            // Counts down the stand-still pause set in attack.
            if (hurtTimer > 0) {
                hurtTimer -= delta;


            }


            if (flashTimer > 0) {
                flashTimer -= delta;


            }

            if (hitTimer > 0) {
                hitTimer -= delta;


            }
        }

        super.update(delta);



    }

}
