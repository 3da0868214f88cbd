/*
 * Runs a floating boss from countdowns stepped in update(). When the decision timer runs out with
 * the player within attackRange, startAttack() primes a shot; the attack timer then spawns it
 * through world.spawnAttack and may arm warpCooldown. When warpCooldown runs out, the boss jumps
 * to one of four fixed x positions, rerolls its range and turns. Outside range the boss walks, and
 * pauseTimer leads into a 0.7 s chargeTimer dash. Animation ids go through setAnimation(), whose
 * attacking lock BossAnimationListener releases when a one-shot animation ends; bullet and missile
 * hits stun the boss, knock it back, show the health bar and schedule a warp.
 */
package com.melvevio.games.superplatformer.enemy;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

/**
 * Boss driven by countdown timers that update() lowers each frame. decisionTimer picks attacks,
 * attackTimer delays the shot, warpCooldown schedules a warp and chargeTimer runs a dash.
 */
public class BossEnemy extends BaseEnemy {

	/**
	 * Frames are cut from a sheet of 250x250 cells, while the actor itself is 50x100.
	 */
	protected AnimatedSprite animator;
	
	private float effectTimer;
    private float stunTimer;
    private float attackX;
    private float attackY;
    private float attackTimer;
    private float warpCooldown;
    private float pauseTimer;
    private float chargeTimer;


    /**
     * Set by setAnimation() for one-shot animations (ids 2, 3, 10, 11, 12, 14) and cleared by
     * BossAnimationListener.onAnimationEnd(); while it is set, only forced changes replace the
     * animation.
     */
    protected boolean attacking;
	/**
	 * Walking uses this speed, and dash() multiplies it, so a 1.75 charge moves at 1050.
	 */
	protected float moveSpeed = 600;

    private float glowAlpha;
    private boolean fadeIn;

    private float decisionTimer;

    /**
     * Starts at -1 so the first animation request never matches the current id and is never
     * skipped.
     */
    protected int animation = -1;
    /**
     * Each array lists sheet frame indices played in order at the frame rate; repeated indices
     * hold a frame for two ticks.
     */
    protected int walkFrames[] = new int[] {4 ,4};
    protected int spitFrames[] = new int[] {8, 9, 10, 11};
    protected int shootFrames[] = new int[] {12, 13, 14, 15};
    protected int prepareFrames[] = new int[] {19, 19, 20, 20};
    protected int beamFrames[] = new int[] {16, 17, 18, 18};
    protected int hurtFrames[] = new int[] {5, 5, 6, 6};
    protected int idleFrames[] = new int[] {0, 0, 1,1,2,2,1,0};
    protected int deathFrames[] = new int[] {5,6,7,7,7,7,23};
    protected int warpFrames[] = new int[] {22,22};
    /**
     * Shown by animation id 4 as a single static frame.
     */
    protected int stillFrame = 21;


    /**
     * Its alpha is reset every update from oscillate(); it is drawn under the sprite.
     */
    private Image damageEffect;


	public BossEnemy() {

		maxHealth = 750;
        health = 750;

		scale = 1;

		attackRange = 450;

		bulletArmor = 3;
		missileArmor = 3;

        glowAlpha = 1;

		contactDamage = 10;

        // the damage overlay is added first so it sits below the boss sprite
        damageEffect = new Image(Assets.atlas.findRegion("effect_damage"));
        addActor(damageEffect);

        isBoss = true;
        // With gravity off, the vertical velocity from pulseGlow() is the only thing moving the
        // boss up and down.
        affectedByGravity = false;

		animator = new AnimatedSprite(Assets.atlas.findRegion("emCooler"),250,250);
		setSize(50, 100);
		addActor(animator);
		
		// At 12 fps the eight-entry idle loop lasts about 0.67 s.
		animator.setFrameRate(12);
        animator.setListener(new BossAnimationListener(this));

        // The first attack decision comes a quarter second after spawning.
        decisionTimer = .25f;
	}

    /**
     * Does nothing while a shot is still winding up, so a pending spawnAttack is never detached
     * from the position where it was primed.
     */
    private void warp() {
        if (attackTimer > 0) return;

        setAnimation(2,true);

        Assets.audio.playSound("eatk_warp");

        // Holds off walking in update() for 0.4 s while the warp animation plays.
        stunTimer = .4f;

        // jump to one of the fixed arena positions
        if (Math.random() * 100 >= 50) {
            // Which of the two x positions is used depends on facing; each branch has a 50%
            // chance.
            if (facingLeft)
                setX(2050f);
            else
                setX(1150f);

        }
        else {

            if (facingLeft)
                setX(1850f);
            else
                setX(1350f);

            // Only the inner positions shrink the range, so the boss must get closer before it
            // attacks.
            attackRange = 150;
        }

        // Roughly one warp in four makes the next attack decision come after 0.1 s.
        if (Math.random() * 100 <= 25)
        {
            decisionTimer = .1f;
        }
    }

    /**
     * Inclusive on both sides, so dx equal to ±attackRange counts as in range.
     */
    private boolean isPlayerInRange() {
        float dx = playerDistanceX();

        return (dx <= attackRange && dx >= -attackRange);
    }

    private float playerDistanceX() {
        return player.getX() - getX();
    }

    /**
     * Picks a short (125) or long (470) reach at even odds, then forces the short one when the
     * player is within 400, which makes close players keep the boss moving in.
     */
    private void chooseRange() {

        if (Math.random() * 100 >= 50)
         attackRange = 125;
        else
            attackRange = 470;

        if (isPlayerWithin(400))
        {
            attackRange = 125;
        }
    }

    private float getHealthRatio() {

        return health / maxHealth;
    }

    private boolean isPlayerWithin(int distance) {

        float dx = playerDistanceX();
        return (dx <= distance && dx >= -distance);
    }

    /**
     * Alpha moves one unit per second between 0.2 and 1, so each half cycle lasts 0.8 s; the
     * matching ±20 vertical velocity makes the boss bob up while fading in and down while fading
     * out.
     */
    private void pulseGlow(float deltaTime)
    {
        if (fadeIn) {
            glowAlpha += deltaTime;

            setVelocityY(20);

            if (glowAlpha > 1) {
                glowAlpha = 1;
                fadeIn = false;
            }
        } else {

            glowAlpha -= deltaTime;

            setVelocityY(-20);
            if (glowAlpha < .2f) {
                glowAlpha = .2f;
                fadeIn = true;
            }
        }
    }

    /**
     * attackTimer is cleared first so warp()'s guard cannot block; this also drops any shot that
     * was still winding up.
     */
    @Override
    public void think() {
        if (!handleDeath()) {
            attackTimer = 0;
            warp();
            chooseRange();
            faceTowardsPlayer();
        }
    }

	 @Override
	 public void update(float deltaTime) {
	    	if (dead) {
	    		super.update(deltaTime);
	    		return;
	    	}

             // Runs before every other step, so the bob continues even while stunned or charging.
             pulseGlow(deltaTime);

            if (!isPlayerInRange()) {
                // Walking waits for the warp stun, a charge and a pending warp to finish.
                if (stunTimer <=0 && chargeTimer <= 0 && warpCooldown <= 0 ) {

                    requestAnimation(1);

                    // Resetting the decision timer every walking frame means decisions only count
                    // down while the player is in range, unless one frame is longer than 0.25 s.
                    decisionTimer = .25f;

                    // When facingLeft is true, the walk velocity is positive.
                    if (facingLeft) {
                        setFacing(-1);
                        setVelocityX(moveSpeed);
                    } else {
                        setFacing(1);
                        setVelocityX(-moveSpeed);
                    }
                }
            } else {
                // During a charge the dash logic below owns the animation, so idle and still
                // requests are skipped.
                if (chargeTimer <= 0) {
                    if (isStunned()) {
                        requestAnimation(4);
                    } else {
                        requestAnimation(0);

                    }
                }
            }

            if (decisionTimer > 0) {
                decisionTimer -= deltaTime;
                if (decisionTimer <= 0) {
                    // A decision only attacks when no shot is already pending.
                    if (isPlayerInRange() && !isStunned() && attackTimer <= 0) {

                        startAttack();
                    }

                    // The next decision comes 0.5 to 2.5 s later, plus any wind-up; after a 0.15 s
                    // close attack that is 0.65 to 2.65 s.
                    decisionTimer = (float) (0.5f + (Math.random() * 2) + attackTimer);

                }
            }

            if (attackTimer > 0) {

                attackTimer -= deltaTime;

                if (attackTimer <= 0) {

                    Assets.audio.playSound(attackSound);
                    // Uses the values startAttack() stored, including the position captured at
                    // decision time, not the current position.
                    world.spawnAttack(facingLeft, attackX, attackY, attackEffect, attackDamage, attackKnockback,attackSpeed,
                            attackLife, attackScale, attackFlag, shotCount, attackSpread);

                    // After each shot the boss may schedule a warp, depending on how close the
                    // player is.
                    startWarpCooldown();
                }
            }

            if ( warpCooldown > 0) {

                warpCooldown -= deltaTime;

                // When the countdown ends, the boss repeats think()'s warp sequence without
                // clearing attackTimer.
                if (warpCooldown<=0) {
                    warp();
                    chooseRange();
                    faceTowardsPlayer();
                }
            }

            if (pauseTimer > 0) {
                pauseTimer -= deltaTime;

                if (pauseTimer <= 0) {

                    // The pause ends in a 0.7 s charge.
                    chargeTimer = .7f;
                }
            }

            if (chargeTimer > 0) {
                chargeTimer -= deltaTime;

                // Forced, so the walk animation overrides any attack animation for the whole
                // charge.
                setAnimation(1, true);
                // The dash only runs with the player within 450; otherwise the boss keeps its last
                // velocity.
                if (isPlayerWithin(450))
                    dash(1.75f);

                if (chargeTimer <= 0) {

                    // After a charge the range is rerolled, which decides whether the boss walks
                    // or attacks next.
                    chooseRange();
                }
            }


            if (effectTimer > 0) {

                effectTimer -= deltaTime;
                // The health bar is shown at getTop() + 60 for 3 s after each hit and is hidden when
                // the timer runs out.
                world.showHealthBar(getHealthRatio(),getX(),getTop() + 60);

                if (effectTimer<=0){
                    world.hideHealthBar();
                }
            }

			// Decay timers are stepped after the logic above, so checks in this frame still see
			// last frame's values.
			if (hurtTimer > 0) hurtTimer -= deltaTime;
			if (flashTimer > 0) flashTimer -= deltaTime;
			if (stunTimer > 0) stunTimer -= deltaTime;

            damageEffect.setColor(1,1, 1, oscillate(deltaTime,.8f,.2f,1));

            super.update(deltaTime);
	    }

    /**
     * Sets the shared attack fields that update() reads when attackTimer expires. The chances are
     * counted out of a roll in [0,100).
     */
    public void startAttack() {

        if (isPlayerWithin(200)) {

            // Close to the player (within 200) there is a 60% chance of a melee-style shot;
            // otherwise the boss freezes on its still frame with hurtTimer 2.5.
            if (Math.random() * 100 >= 40) {
                attackSpeed = 500;
                attackScale = .25f;
                attackLife = 30;
                attackSpread = 0;
                attackFlag = true;
                attackX = getX();
                attackY = getY();
                attackEffect = "";
                attackSound = "eatk_atk";

                // a >= 60 gives 40% spit and a 30 to 59 roll gives 30% shoot, both at 15 damage;
                // the remaining 30% plays prepare at 10 damage.
                int a = (int) (Math.random() * 100);

                if (a>=60) {
                    attackDamage = 15;

                    setAnimation(10, true);
                }  else if ( a >=30) {

                    attackDamage = 15;

                    setAnimation(11, true);
                } else {

                    attackDamage = 10;

                    setAnimation(12, true);
                }

                // The short wind-up lets the forced animation start before the projectile appears.
                attackTimer = .15f;

            } else {
                requestAnimation(4);
                hurtTimer = 2.5f;
            }

        } else {


            // At range, a roll of 50 or more (50%) gives a pink bullet at 15 damage, 10 to 49
            // (40%) gives a slower meteor at 20 damage with a longer life, and below 10 (10%)
            // gives no attack.
            int a = (int) (Math.random() * 100);

            if (a >= 50) {
                attackDamage = 15;
                attackSpeed = 500;
                attackScale = 5;
                attackLife = 40;
                attackSpread = 0;
                attackFlag = true;
                attackX = getX();
                attackY = getY();
                attackEffect = "eatk_bullet_pink";
                attackSound = "eatk_finger";

                setAnimation(14, true);

                attackTimer = .2f;

            } else if ( a >= 10) {
                attackDamage = 20;
                attackSpeed = 400;
                attackScale = 5;
                attackLife = 70;
                attackSpread = 0;
                attackFlag = true;
                attackX = getX();
                attackY = getY();
                attackEffect = "eatk_metoer_pink";
                attackSound = "eatk_beam";

                setAnimation(14, true);
                attackTimer = .2f;

            } else {

                // Same idle freeze as the close case, only shorter.
                requestAnimation(4);
                hurtTimer = 1.5f;
            }
        }
    }

    /**
     * Either guard keeps an existing pause or warp from being rescheduled or stretched.
     */
    public void startWarpCooldown() {

        if (pauseTimer > 0) return;

        if (warpCooldown > 0) return;

        // Players within 200 trigger a warp about a quarter of the time, farther players about
        // half the time, each 0.5 s after the shot.
        if (isPlayerWithin(200)) {

            if ((float) Math.random() * 100 <= 25) {

                warpCooldown = .5f;
            }
        } else {
            if ((float) Math.random() * 100 <= 50) {

                warpCooldown = .5f;


            }
        }
    }

    public void faceTowardsPlayer() {

        float dx = player.getX() - getX();

        // Turns only when the player is within detectRange on that side. An equal getX(), or a player
        // beyond detectRange, keeps the current facing.
        if (player.getX() > getX() && dx < detectRange && dx > 0) {

            facingLeft = true;
            setFacing(-1);

        } else if (player.getX() < getX() && dx > -detectRange && dx < 0) {

            facingLeft = false;
            setFacing(1);
        }
    }
	
	@Override
	protected void die() {
		super.die();

		setAnimation(5, true);

        world.hideHealthBar();
        world.onEnemyKilled(this);

        // The launch direction is opposite to the walking direction for the same facing, so the
        // body flies back 3000 and up 750.
        if (facingLeft)
            setVelocityX(-3000);
        else
            setVelocityX(3000);

        setVelocityY(750);
		
		Assets.audio.playSound("enemy_die");
	}

    /**
     * Pushes against the walking direction for the current facing by the hit's knockback.
     */
    public void knockBack(int amount) {

        if (facingLeft) {
            setVelocityX(-amount);
        } else
            setVelocityX(amount);
    }

    /**
     * Returns early for repeated ids; ids not listed in the switch are ignored because the old id
     * is restored.
     */
    protected void setAnimation(int animation, boolean interrupt) {

        // Repeat requests are ignored so looping animations are not restarted, since update() requests
        // one every frame.
        if (this.animation == animation) return;

        // a running attack animation only gives way to a forced change
        if (attacking) {
            if (interrupt)
                attacking = false;

            else
                return;
        }
        int oldAnim = this.animation;

        this.animation = animation;

        switch(this.animation) {

            case 0:
                animator.playFrames(idleFrames,true);
                break;

            case 1:
                animator.playFrames(walkFrames,true);
                break;

            case 2:
                animator.playFrames(warpFrames,false);
                attacking = true;
                break;

            case 3:
                animator.playFrames(hurtFrames,false);
                attacking = true;
                break;

            // Shows one frame, so no animation end fires and attacking is left unchanged.
            case 4:
                animator.showFrame(stillFrame);
                break;

            case 5:
                animator.playFrames(deathFrames, false);
                break;
            case 10:
                animator.playFrames(spitFrames, false);
                attacking = true;
                break;
            case 11:
                animator.playFrames(shootFrames, false);
                attacking = true;
                break;

            case 12:
                animator.playFrames(prepareFrames, false);
                attacking = true;
                break;

            case 14:
                animator.playFrames(beamFrames, false);
                attacking = true;
                break;
            default:
                this.animation = oldAnim;
                break;
        }

    }

    /**
     * Uses the same sign rule as walking, scaled by the multiplier.
     */
    private void dash(float multiplier) {

        if (facingLeft) {
            setFacing(-1);
            setVelocityX(moveSpeed * multiplier);
        } else {
            setFacing(1);
            setVelocityX(-moveSpeed * multiplier);
        }
    }


	@Override
    public void onBulletHit(Bullet b) {

		super.onBulletHit(b);

        // Health is read after the base class handles the hit; zero or less calls die().
        if (health > 0) {

			stunTimer = .5f;
			flashTimer = .1f;

            // A warp that is already scheduled keeps its own time, so repeated hits do not push it
            // back.
            if (warpCooldown <= 0)
                warpCooldown = 1.5f;

            int pushX = b.getKnockback();
            // Keeps the health bar updating for 3 s in update().
            effectTimer = 3;

            knockBack(pushX);

            // Uses a non-forced request, so a hurt animation never cuts off an attack animation.
            if (!isStunned()){
                requestAnimation(3);
            }

        } else {
            die();
        }
    }

    public void setWorld(EffectSpawner world) {
        this.world = world;
    }

    @Override
    public void onMissileHit(Bullet2 m) {

        super.onMissileHit(m);
        if (health > 0) {

            flashTimer = .1f;
            // Missiles stun longer (0.75 s) and delay the warp longer (2 s) than bullets.
            stunTimer = .75f;

            if (warpCooldown <= 0)
                warpCooldown = 2f;

            int pushX = m.getKnockback();

            effectTimer = 3;
            knockBack(pushX);

            if (!isStunned()){

                requestAnimation(3);
            }

        } else {
            die();
        }
    }

    @Override
    public void setPlayerHook(Player p) {

    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * Non-forced change: it is ignored while an attack animation holds the lock.
     */
    protected void requestAnimation(int animation) {
        setAnimation(animation,false);
    }
}
