/*
 * Runs a stationary enemy that fires a burst of one to three shots and then dies. A decision
 * countdown in update() calls startAttack() when the player is in range; startAttack() stores the
 * shot fields and picks how many extra shots follow. Each time fireDelay expires, a shot spawns
 * through world.spawnAttack, and the enemy either rearms fireDelay for the next burst shot or
 * starts deathTimer, whose expiry calls die(). setAnimation() holds an attacking lock that
 * WaveAnimationListener releases when a one-shot animation ends.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.GameEvent;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class WaveEnemy extends BaseEnemy {

	protected AnimatedSprite animator;
	
	protected float patrolRange = 200;
	

    private float fireDelay;
    private float deathTimer;

	
	 protected boolean attacking;
	 protected int animation = -1;
	 protected int idleFrames[] = new int[] {5,5};
	 protected int walkFrames[] = new int[] {5,5};
	 protected int attackFrames[] = new int[] {6,6,7,7,8,8,9,9,10,10,10,10,6,6};
    /**
     * Same as attackFrames minus the opening 6,6, so follow-up shots skip the wind-up.
     */
    protected int burstFrames[] = new int[] {7,7,8,8,9,9,10,10,10,10,6,6};

    /**
     * Extra shots still to fire after the current one.
     */
    private int burstCount;
    private float attackX;
    private float attackY;
    private float flashTimer3;
    private float actionCooldown;
    /**
     * Gap between burst shots, set to 0.4 s in startAttack().
     */
    private float burstDelay;

	public WaveEnemy() {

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
        animator.setListener(new WaveAnimationListener(this));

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

	      	// Idle is not requested while a shot is pending, so the gaps between burst shots keep
	      	// the attack pose.
	      	if (fireDelay <=0)
	      	    requestAnimation(0);

            if (actionCooldown > 0) {
                actionCooldown -= deltaTime;
                if (actionCooldown <= 0) {
                    // fireDelay <= 0 blocks a new attack while a burst is still in progress.
                    if (isPlayerInRange() && !isStunned() && fireDelay <= 0) {

                        startAttack();
                    }

                    // Adds the pending fire delay, so the next check comes 1.05 to 3.05 s after an
                    // attack.
                    actionCooldown = (float) (0.5f + (Math.random() * 2) + fireDelay);

                }
            }

            if (fireDelay > 0) {
                fireDelay -= deltaTime;
                if (fireDelay <= 0) {
                    Assets.audio.playSound(attackSound);

                    world.spawnAttack(facingLeft, attackX, attackY, attackEffect, attackDamage, attackKnockback, attackSpeed,
                            attackLife, attackScale, attackFlag, shotCount, attackSpread);

                    // fire the remaining shots of the burst before dying
                    if (burstCount > 0) {

                        // Forced, so it replaces the attack animation still running. If animation
                        // 11 is already set, the same-id guard leaves it playing instead of
                        // restarting it.
                        setAnimation(11,true);

                        fireDelay = burstDelay;
                        burstCount -= 1;
                        // Each extra shot delays the next decision by one second.
                        actionCooldown +=1;

                    } else {

                        // With burstCount 2, shots fire at 0.55, 0.95 and 1.35 s after
                        // startAttack(), and death follows at 2.35 s.
                        deathTimer = 1;
                    }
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

            if (flashTimer3 > 0) {
                flashTimer3 -= deltaTime;
            }

			if (flashTimer > 0) flashTimer -= deltaTime;
				

	       	super.update(deltaTime);
	    }

    /**
     * The shot values are fixed; only the burst length is random.
     */
    public void startAttack() {
	    attackDamage = 10;
        attackSpeed = 400;
        attackScale = 5;
        attackLife = 30;
        attackSpread = 0;
        attackFlag = true;
        attackX = getX();
        attackY = getY() - 20;
        attackEffect = "eatk_wave_green";
        attackSound = "eatk_finger";

        // Truncating a value in [0,3) gives 0, 1 or 2 extra shots with about equal chance, for 1
        // to 3 shots in total.
        burstCount = (int) (Math.random() * 3);
        burstDelay = .4f;

        // Non-forced request, so it is ignored while another attack or burst animation holds the
        // lock.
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
		// Forcing animation 1 clears any burst lock, and the upward velocity of 250 lifts the
		// body.
		super.die();
		
		setAnimation(1, true);
        setVelocityY(250);

	}

    protected void requestAnimation(int animation) {
        setAnimation(animation,false);
    }
	 protected void setAnimation(int animation, boolean interrupt) {
	 
		 // Repeated ids return early, and ids outside the switch keep the previous id.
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
                animator.playFrames(walkFrames,false);
                break;

            case 10:
                animator.playFrames(attackFrames, false);
                attacking = true;
                break;

            case 11:
                animator.playFrames(burstFrames, false);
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
