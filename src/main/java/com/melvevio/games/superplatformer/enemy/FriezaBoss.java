/*
 * Runs a hovering boss enemy that walks toward the player, warps between fixed x positions and
 * launches charged melee or projectile attacks through the EffectSpawner. Each frame, update(dt)
 * bobs the boss, picks walking or standing, then counts down its timers: when actionTimer expires
 * attack() fills the attack fields and starts chargeTimer; when the charge runs out spawnAttack
 * fires and startCooldown may set a cooldown; when that cooldown ends the boss warps, re-rolls its
 * range and turns to the player. Animations go through setAnimation, whose lock is cleared by
 * FriezaAnimationListener when a one-shot clip ends. update, think and the hit handlers
 * dereference player and world, so both must be set first.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

/* ==================================
   FRIEZA BOSS CLASS
   ================================== */
public class FriezaBoss extends BaseEnemy {
	/**
	 * Countdown timers in seconds that update reduces by dt. attackX and attackY record the
	 * position when attack() is chosen, and that position is used only when the delayed attack is
	 * spawned.
	 */
	private float stunTimer, rageTimer, idleTimer, cooldown, chargeTimer, actionTimer, attackX, attackY;

	/**
	 * Set to 3 s on each non-lethal hit; while it is positive, update redraws the health bar every
	 * frame, and it hides the bar when the timer runs out.
	 */
	private float healthBarTimer;

	protected float speed = 400f;
	/**
	 * Starts at -1, which matches no action, so the first setAnimation call is never skipped by
	 * the same-state check.
	 */
	protected int animState = -1;
	protected int[] animWalk = { 3, 3 }, animAttack1 = { 8, 9, 10, 11 }, animWarp = { 22, 22 };
	protected int[] animAttack2 = { 12, 13, 14, 15 }, animAttack4 = { 24, 25, 26, 26 };
	protected int[] animAttack3 = { 29, 29, 30, 30 }, animHurt = { 5, 5, 6, 6 }, animIdle = { 0, 0, 1, 1, 2, 2, 1, 0 };
	protected int[] animDie = { 5, 6, 7, 7, 7, 7, 23 };
	protected AnimatedSprite sprite;
	protected int animStand = 27;
	private boolean pulsingUp;
	private float pulse = 1;
	/**
	 * True while a one-shot clip (warp, hurt, attacks) plays; non-forced setAnimation calls are
	 * ignored until the listener's onAnimationEnd or a forced call clears it.
	 */
	protected boolean animLocked;

	private int[] attackDistances = { 125, 450 };

	public FriezaBoss() {
		super();
		maxHealth = 350;
		health = maxHealth;
		scale = 1f;
		actionTimer = 0.25f;
		// floor(random * 2) gives index 0 or 1; for example 0.7 * 2 = 1.4 gives 1, for a range of
		// 450.
		attackRange = attackDistances[(int) Math.floor(Math.random() * attackDistances.length)];
		bulletArmor = 2;
		missileArmor = 2;
		contactDamage = 10;
		collidable = true;
		// With gravity off, vertical motion comes only from pulse() and the upward push in die().
		affectedByGravity = false;
		// Initialize the sprite of the boss
		sprite = new AnimatedSprite(Assets.atlas.findRegion("emFrieza"), 250, 250);
		setSize(50, 100);
		addActor(sprite);
		sprite.setFrameRate(12);
		sprite.setListener(new FriezaAnimationListener(this));
	}

	@Override
	public void think() {
		// Clearing chargeTimer first makes teleportAttack's guard pass, so think always warps, and
		// any charge in progress is dropped before it can spawn.
		if (handleDeath() == false) {
			// Reset charge attack timer
			chargeTimer = 0;
			// Call teleportAttack() method to attack
			teleportAttack();
			// Call pickAttackRange() method to pick an attack range
			pickAttackRange();
			// Call faceTarget() method to face target
			faceTarget();
		}
	}

	/**
	 * Rolls lie in [0,100). Within 200 units there is an 85% chance of a melee strike: a roll of
	 * 60 or more gives animation 10 and 15 damage, 30 or more gives 11 and 15, and anything lower
	 * gives 12 and 10. Farther away the split is 60% finger bullet, 30% meteor and 10% pause.
	 */
	public void attack() {
		if (isWithin(200)) {
			if (100f * (float) Math.random() >= 15) {
				attackSpeed = 500;
				attackScale = 0.25f;
				attackLife = 30;
				attackSpread = 0;
				attackFlag = true;
				attackX = getX();
				attackY = getY();
				attackEffect = "";
				attackSound = "eatk_atk";
				float attackRoll = 100f * (float) Math.random();
				if (attackRoll >= 60) {
					attackDamage = 15f;
					setAnimation(10, true);
				} else if (attackRoll >= 30) {
					attackDamage = 15f;

					setAnimation(11, true);

				} else {
					attackDamage = 10f;

					setAnimation(12, true);

				}
				// The attack fields above stay untouched until update counts this down and passes
				// them to spawnAttack.
				chargeTimer = 0.15f;
			} else {
				playAnimation(4);
				// A positive hurtTimer makes isStunned true, so update shows the stand frame, no
				// attack is chosen, and the base hit handlers skip damage until it expires.
				hurtTimer = 1.5f;
			}
		} else {
			float attackRoll = 100f * (float) Math.random();
			if (attackRoll >= 40) {
				attackDamage = 20f;
				attackSpeed = 500;
				attackScale = 5f;
				attackLife = 40;
				attackSpread = 0;
				attackFlag = true;
				attackX = getX();
				attackY = getY();
				attackEffect = "eatk_bullet_pink";
				attackSound = "eatk_finger";
				setAnimation(14, true);
				chargeTimer = 0.2f;
			} else if (attackRoll >= 10) {
				attackDamage = 25f;
				attackSpeed = 400;
				attackScale = 5f;
				attackLife = 70;
				attackSpread = 0;
				attackFlag = true;
				attackX = getX();
				attackY = getY();
				attackEffect = "eatk_metoer_pink";
				attackSound = "eatk_beam";
				setAnimation(14, true);
				chargeTimer = 0.2f;
			} else {
				playAnimation(4);
				hurtTimer = 1f;
			}
		}

	}

	/**
	 * Does nothing while idleTimer or a cooldown is already running. Otherwise there is a 25%
	 * chance near the player and a 50% chance farther away of a 0.5 s cooldown, whose end triggers
	 * a warp in update.
	 */
	public void startCooldown() {
		if (idleTimer > 0) {
			return;
		}
		if (cooldown > 0) {
			return;
		}
		if (isWithin(200)) {
			if (Math.random() * 100 <= 25) {
				cooldown = 0.5f;
			}
		} else {
			if (Math.random() * 100 <= 50) {
				cooldown = 0.5f;
			}
		}
	}

	/**
	 * When the player is to the right within detectRange, facingLeft becomes true with facing -1,
	 * and the movement code then uses positive x velocity, so the boss heads toward the player. At
	 * equal x or beyond 1200 units, facing is left unchanged.
	 */
	public void faceTarget() {
		float dist = player.getX() - getX();
		if (player.getX() > getX() && dist < detectRange && dist > 0) {
			facingLeft = true;
			setFacing(-1);
		} else if (player.getX() < getX() && dist > -detectRange && dist < 0) {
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
		if (facingLeft) {
			// Under faceTarget's convention, this flings the boss away from the player.
			setVelocityX(-3000);
		} else {
			setVelocityX(3000);
		}
		setVelocityY(750);

		Assets.audio.playSound("enemy_die");
	}

	/**
	 * Inclusive on both sides: with attackRange 125, a horizontal offset of -125 still counts.
	 */
	private boolean isPlayerInRange() {
		float dist = player.getX() - getX();
		if (dist <= attackRange && dist >= -attackRange) {
			return true;
		}
		return false;
	}

	private float distanceToPlayer() {
		return player.getX() - getX();
	}

	public void knockback(int magnitude) {
		if (facingLeft) {
			setVelocityX(-magnitude);
		} else {
			setVelocityX(magnitude);
		}
	}

	/**
	 * A coin flip between 125 and 450, overridden to 125 whenever the player is within 400; for
	 * example, at 300 units away the range is always 125.
	 */
	private void pickAttackRange() {
		if (Math.random() * 100 >= 50) {
			attackRange = attackDistances[0];
		} else {
			attackRange = attackDistances[1];
		}
		if (isWithin(400)) {
			attackRange = attackDistances[0];
		}
	}

	private float healthRatio() {
		return health / maxHealth;
	}

	private boolean isWithin(int distance) {
		if (distanceToPlayer() <= distance && distanceToPlayer() >= -distance) {
			return true;
		}
		return false;
	}

	/**
	 * pulse swings between 0.2 and 1 at 1 unit per second, so each half swing takes 0.8 s.
	 * Vertical speed of ±20 follows it, giving a slow bob while affectedByGravity is off.
	 */
	private void pulse(float dt) {
		float pulseSpeed = 1f;
		if (pulsingUp) {
			pulse += pulseSpeed * dt;
			setVelocityY(20);
			if (pulse > 1) {
				pulse = 1;
				pulsingUp = false;
			}
		} else {
			pulse -= pulseSpeed * dt;
			setVelocityY(-20);
			if (pulse < 0.2f) {
				pulse = 0.2f;
				pulsingUp = true;
			}
		}
	}

	/**
	 * The rage dash passes 1.75, giving 400 * 1.75 = 700 units of speed.
	 */
	private void dashToPlayer(float multiplier) {
		if (facingLeft) {
			setFacing(-1);
			setVelocityX(speed * multiplier);
		} else {
			setFacing(1);
			setVelocityX(-speed * multiplier);
		}
	}

	/**
	 * Jumps to fixed world x coordinates, on the larger side when facingLeft (player to the
	 * right). stunTimer of 0.4 s blocks walking straight after the warp, and a 25% roll cuts
	 * actionTimer to 0.1 s for a quick follow-up.
	 */
	private void teleportAttack() {
		// Don't warp while an attack is charging
		if (chargeTimer > 0) {
			return;
		}
		setAnimation(2, true);
		Assets.audio.playSound("eatk_warp");
		stunTimer = 0.4f;
		if (100f * (float) Math.random() >= 50) {
			if (facingLeft) {
				setX(2050);
			} else {
				setX(1150);
			}
		} else {
			if (facingLeft) {
				setX(1850);
			} else {
				setX(1350);
			}
			attackRange = 150;
		}
		if (100f * (float) Math.random() <= 25) {
			actionTimer = 0.1f;
		}
	}

	public void setWorld(EffectSpawner world) {
		this.world = world;
	}

	@Override
	public void onBulletHit(Bullet b) {
		super.onBulletHit(b);
		// Runs only if the hit was not lethal: stun, flash, show the bar, push back, and set a 2 s
		// cooldown (a warp once it expires) unless one is already counting down.
		if (health > 0) {
			stunTimer = .75f;
			flashTimer = 0.1f;
			if (cooldown <= 0) {
				cooldown = 2f;
			}
			healthBarTimer = 3f;
			knockback(b.getKnockback());
			// Call playAnimation message
			if (isStunned() == false) {
				playAnimation(3);
			}
		} else {
			die();
		}
	}

	@Override
	public void onMissileHit(Bullet2 missile) {
		super.onMissileHit(missile);
		if (health > 0) {
			stunTimer = .75f;
			flashTimer = 0.1f;
			if (cooldown <= 0) {
				cooldown = 2f;
			}
			healthBarTimer = 3f;
			knockback(missile.getKnockback());
			// Call playAnimation message
			if (isStunned() == false) {
				playAnimation(3);
			}
		} else {
			die();
		}
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	// playAnimation << internal use only >>
	protected void playAnimation(int action) {
		setAnimation(action, false);
	}

	@Override
	public void setPlayerHook(Player t) {
	}

	/**
	 * Returns early when the action is already active, so a one-shot clip is not restarted. A
	 * forced call breaks the lock, and an action with no case, such as 13, restores the previous
	 * state.
	 */
	protected void setAnimation(int action, boolean force) {
		int oldState = animState;		
		if (animState == action) {
			return;
		}

		if (animLocked) {
			if (force == false) {
				return;
			} else {
				animLocked = false;
			}
		}
		animState = action;
		switch (animState) {
		case 0:// idle
			sprite.playFrames(animIdle, true);
			break;
		case 1:// walk
			sprite.playFrames(animWalk, true);
			break;
		case 2: // warp
			sprite.playFrames(animWarp, false);
			animLocked = true;
			break;
		case 3:// hurt
			sprite.playFrames(animHurt, false);
			animLocked = true;
			break;
		case 4:// stand
			sprite.showFrame(animStand);
			break;
		case 5:
			sprite.playFrames(animDie, false);
			break;
		case 10:
			sprite.playFrames(animAttack1, false);
			animLocked = true;
			break;
		case 11: sprite.playFrames(animAttack2, false);
		animLocked = true;
		break;
		case 12:
			sprite.playFrames(animAttack3, false);
			animLocked = true;
			break;
		case 14:
			sprite.playFrames(animAttack4, false);
			animLocked = true;
			break;
		default:
			// Reset action to old state
			animState = oldState;
		} // End switch
	}

	@Override
	public void update(float dt) {

		if (dead == false) {
			pulse(dt);
			//Check if player is in range
			if (isPlayerInRange()==false) {
				// Check if enemy is stunned and/or rage timer active
				if (!(stunTimer > 0) && !(rageTimer > 0) && (cooldown <= 0)) {
					// actionTimer is reset to 0.25 on every walking frame, so the attack countdown
					// only advances once the player is in range or the boss is held still.
					playAnimation(1);
					actionTimer = 0.25f;
					if (facingLeft) {
						setFacing(-1);
						setVelocityX(speed);
					} else {
						setFacing(1);
						setVelocityX(-speed);
					}
				}
			} else {
				if (rageTimer <= 0) {

					if (isStunned()) {
						playAnimation(4);
					} else {
						playAnimation(0);
					}
				}
			}
			if (actionTimer > 0) {
				actionTimer -= dt;
				if (actionTimer <= 0) {
					if (isPlayerInRange() == true && !isStunned() && chargeTimer <= 0) {
						attack();
					}
					// The next decision comes 0.5 to 1.5 s later plus any charge time; for
					// example, a 0.2 s charge gives 0.7 to 1.7 s, so the charge fires first.
					actionTimer = (float) (0.5 + Math.random() * 1 + chargeTimer);
				}
			}
			if (chargeTimer > 0) {
				chargeTimer -= dt;
				if (chargeTimer <= 0) {
					Assets.audio.playSound(attackSound);
					// Spawn attack effect, passing information about the
					// effect to EffectSpawner
					world.spawnAttack(facingLeft, attackX, attackY, attackEffect, attackDamage, attackKnockback, attackSpeed,
							attackLife, attackScale, attackFlag, shotCount, attackSpread);
					startCooldown();
				}
			}
			if (cooldown > 0) {
				cooldown -= dt;
				if (cooldown <= 0) {
					teleportAttack();
					pickAttackRange();
					faceTarget();
				}
			}
			if (idleTimer > 0) {
				idleTimer -= dt;
				if (idleTimer <= 0) {
					// When idleTimer runs out, a 0.7 s rage forces the walk clip and dashes while
					// the player is within 450 units, then re-rolls the range.
					rageTimer = 0.7f;
				}
			}
			if (rageTimer > 0) {
				rageTimer -= dt;
				setAnimation(1, true);
				if (isWithin(450)) {
					dashToPlayer(1.75f);
				}
				if (rageTimer <= 0) {
					pickAttackRange();
				}
			}
			if (healthBarTimer > 0) {
				healthBarTimer -= dt;
				// The bar follows the boss, drawn 60 units above its top edge.
				world.showHealthBar(healthRatio(), getX(), getTop() + 60);
				if (healthBarTimer <= 0) {
					world.hideHealthBar();
				}
			}
			if (hurtTimer > 0) {
				hurtTimer -= dt;
			}
			if (flashTimer > 0) {
				flashTimer -= dt;
			}
			if (stunTimer > 0) {
				stunTimer -= dt;
			}
		}

		// This runs even after death, while the boss's own logic above stops.
		super.update(dt);
	}
}
