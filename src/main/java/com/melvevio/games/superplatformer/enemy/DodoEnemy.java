/*
 * Runs a stationary enemy that uses a single countdown loop: after a quarter second, and then
 * every 0.5 to 2.5 s, update() checks whether the player is in range. If so, startAttack() fills
 * the shared attack fields and starts the attack animation, and 0.55 s later update() spawns the
 * shot through world.spawnAttack. That shot starts deathTimer, whose expiry calls die().
 * DodoAnimationListener clears the attacking lock that setAnimation() sets for the attack
 * animation.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.GameEvent;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

/**
 * update() never sets a velocity. The enemy fires one shot when the player is within attackRange and
 * dies one second after it.
 */
public class DodoEnemy extends BaseEnemy {

	protected AnimatedSprite animator;
	
	protected float patrolRange = 200;
	

    private float fireDelay;
    private float deathTimer;

	
	 /**
	  * Set for animation 10 only and cleared by DodoAnimationListener.
	  */
	 protected boolean attacking;
	 /**
	  * -1 guarantees that the first idle request in update() is played.
	  */
	 protected int animation = -1;
	 protected int walkFrames[] = new int[] {6};
	 protected int attackFrames[] = new int[] {6,6,7,7,8,8,9,9,10,10,10,10,6,6};
	 protected int idleFrames[] = new int[] {5,5};
     protected int deathFrames[] = new int[] {5,5};

    protected int pendingShots = 0;

    private float attackX;
    private float attackY;
    private float flashTimer2;
    private float actionCooldown;

	public DodoEnemy() {

        // The first range check happens 0.25 s after construction.
        actionCooldown = .25f;


		maxHealth = 20;
        health = maxHealth;

		scale = 1;

		attackRange = 450;

		bulletArmor = 0;
		missileArmor = 0;

		contactDamage = 5;

        flashTimer = 100;

		
		animator = new AnimatedSprite(Assets.atlas.findRegion("emDodoZarb"),250,250);
		setSize(40, 100);
		addActor(animator);
		
		animator.setFrameRate(12);
        animator.setListener(new DodoAnimationListener(this));

	}


	 private boolean isPlayerInRange() {

	        float dx = player.getX() - getX();


	        return (dx <= attackRange && dx >= -attackRange);
	    }
	 
	 @Override
	 public void think() {
	    	if (handleDeath()) {
	 
	    		return;
	    	}
	 }
	 @Override
	 public void update(float deltaTime) {
	    	if (dead) {
	    		super.update(deltaTime);
	    		return;
	    	}
	    	
	      	// Idle is requested every frame; because the id stays 0, the non-looping idle plays
	      	// only once and is not restarted, and during an attack the lock ignores the request.
	      	requestAnimation(0);

            if (actionCooldown > 0) {
                actionCooldown -= deltaTime;
                if (actionCooldown <= 0) {
                    // fireDelay <= 0 keeps a pending shot from being re-primed.
                    if (isPlayerInRange() && !isStunned() && fireDelay <= 0) {

                        startAttack();
                    }

                    // After an attack this adds the 0.55 s fire delay, giving 1.05 to 3.05 s, but
                    // deathTimer ends the enemy 1.55 s after startAttack().
                    actionCooldown = (float) (0.5f + (Math.random() * 2) + fireDelay);

                }
            }

            if (fireDelay > 0) {
                fireDelay -= deltaTime;
                if (fireDelay <= 0) {
                    Assets.audio.playSound(attackSound);

                    world.spawnAttack(facingLeft, attackX, attackY, attackEffect, attackDamage, attackKnockback, attackSpeed,
                            attackLife, attackScale, attackFlag, shotCount, attackSpread);

                    // the dodo dies one second after firing its single shot
                    deathTimer = 1;
                }

            }

            if (deathTimer > 0) {
                deathTimer -= deltaTime;
                if (deathTimer <= 0) {

                    // Calls die() from inside update(); the dead branch at the top handles later
                    // frames.
                    die();
                }
            }

            if (flashTimer2 > 0) {
                flashTimer2 -= deltaTime;
            }

			if (flashTimer > 0) flashTimer -= deltaTime;
			if (hurtTimer > 0) hurtTimer -= deltaTime;
				

	       	super.update(deltaTime);
	    }

    /**
     * Fills the base-class attack fields read by update() when fireDelay expires; the values are
     * the same for every attack.
     */
    public void startAttack() {
	    attackDamage = 10;
        attackSpeed = 400;
        attackScale = 5;
        attackLife = 30;
        attackSpread = 0;
        attackFlag = true;
        attackX = getX();
        // The spawn point is captured now at getY() - 20 and used when fireDelay expires.
        attackY = getY() - 20;
        attackEffect = "eatk_wave_green";
        attackSound = "eatk_finger";

        // The attack animation is requested without interrupt, so it starts only if no other
        // attack animation holds the lock.
        requestAnimation(10);

        fireDelay = .55f;
        shotCount = 2;


    }

    /**
     * Only turns when the player is within detectRange on that side; this class itself never calls
     * it.
     */
    public void faceTowardsPlayer() {

		float dx = player.getX() - getX();

		if (player.getX() > getX() && dx < detectRange && dx> 0) {

			facingLeft = true;
			setFacing(-1);
			
		} else if (player.getX() < getX() && dx> -detectRange && dx < 0) {	
			
			facingLeft = false;
			setFacing(1);
		}
	}

	
	@Override
	protected void die() {
		// Forcing animation 2 clears any attack lock so the death frames always play, and the
		// upward velocity of 250 lifts the body.
		super.die();
		
		setAnimation(2, true);
        setVelocityY(250);

	}

    protected void requestAnimation(int animation) {
        setAnimation(animation,false);
    }
	 protected void setAnimation(int animation, boolean interrupt) {
	 
		 // The repeat and lock guards follow the same rules as the boss: unknown ids keep the old
		 // id.
		 if (this.animation == animation) return;
		 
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
                animator.playFrames(idleFrames,false);

                break;

            case 1:
                animator.playFrames(walkFrames,true);
                break;

            case 2:
                animator.playFrames(deathFrames,false);
                break;

            case 10:
                animator.playFrames(attackFrames, false);
                attacking = true;
                break;

            default:
                this.animation = oldAnim;
                break;
        }

	    }


	    @Override
	    public void onBulletHit(Bullet b) {

			super.onBulletHit(b);

        }

			
	    public void setWorld(EffectSpawner world) {
	        this.world = world;
	    }

	    @Override
	    public void onMissileHit(Bullet2 m) {

	    	super.onMissileHit(m);

	    }
	    public void setPlayer(Player player) {
	        this.player = player;
	    }


	@Override
	public void setPlayerHook(Player player) {

	}

	/**
	 * Any event, whatever its type, calls onStart().
	 */
	@Override
	public void handleEvent(GameEvent event) {
		onStart();

	}
}
