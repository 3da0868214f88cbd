package com.melvevio.games.superplatformer.enemy;

import com.melvevio.GameEvent;
import com.melvevio.games.platformer.Entity;
import com.melvevio.games.superplatformer.Bomb;
import com.melvevio.games.superplatformer.Bouncer;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.Coin;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Fireball;
import com.melvevio.games.superplatformer.Flyer;
import com.melvevio.games.superplatformer.Mine;
import com.melvevio.games.superplatformer.Player;
import com.melvevio.games.superplatformer.Turtle;
import com.melvevio.games.superplatformer.Walker;

/* ==================================
   ENEMY CLASS
   ================================== */
public abstract class BaseEnemy extends Entity {

	/**
	 * Range within which the player is detected. FriezaBoss only turns to face the player inside
	 * this distance.
	 */
	public float detectRange = 1200;
	public float stompRange = 200;

	protected float health = 1;
	protected float scale = 1;
	protected int points = 10;
	protected float hurtTimer;
	protected float flashTimer;
	protected boolean rising;
	protected EffectSpawner world;
	protected Player player;

	protected boolean facingLeft;
	protected int contactDamage = 5;
	protected float maxHealth;
	protected boolean dead;
	protected boolean removable;

	/**
	 * The amount of damage done when this enemy attacked player
	 */
	protected float attackDamage = 1f;

	/**
	 * The amount of knocking back unit when attack player
	 */
	protected float attackKnockback = 1f;

	protected float attackSpeed = 100;

	protected float attackLife = 10;

	protected float attackScale = 1f;

	protected boolean attackFlag = true;

	protected float attackSpread = 0;

	/**
	 * Damage reduction from normal bullet
	 */
	protected float bulletArmor = 0;

	/**
	 * Damage reduction from missiles
	 */
	protected float missileArmor = 0;

	/**
	 * Horizontal distance within which the player counts as in range
	 */
	protected float attackRange = 200;

	protected boolean unusedFlag = false;

	/**
	 * Name of the attack projectile effect.
	 */
	protected String attackEffect = "";

	/**
	 * Sound played when the attack is released.
	 */
	protected String attackSound = "";

	protected int shotCount = 1;
	
	protected float bobOffset = 1f;
	
	public BaseEnemy() {
		bounce = 0;
		friction = 0.2f;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * Subclasses that override this call super first, so the dead flag is already set when their
	 * own death handling runs.
	 */
	protected void die() {
		dead = true;
		ghost = true;
		collidable = false;
	}

	public boolean isDead() {
		return dead;
	}

	public int getPoints() {
		return points;
	}

	protected void onStart() {

	}

	public void setRemovable() {
		removable = true;
	}

	public int getContactDamage() {
		return contactDamage;
	}

	public boolean isRemovable() {
		return removable;
	}

	public void setPlayerHook(Player t) {
	}

	public void setWorld(EffectSpawner world) {
		this.world = world;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public boolean isFlashing() {
		if (flashTimer > 0) {
			return true;
		}
		return false;
	}

	public boolean isStunned() {
		if (hurtTimer > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isFacingLeft() {
		return facingLeft;
	}

	/**
	 * Returns true and fires GameEvent(1) on every call while dead, not only on the first call
	 * after dying.
	 */
	public boolean handleDeath() {
		boolean returnValue = false;
		if (dead) {
			returnValue = true;
			fireEvent(new GameEvent(GameEvent.DEAD));
		}
		return returnValue;
	}

	/**
	 * Precondition: world and player must be set, since every branch adds an entity to world and
	 * hands it the player.
	 */
	public void dropItem() {

		// First roll: half of all calls return with no drop (a roll of 50 or more).
		float percentChange = 100f * (float) Math.random();

		if (percentChange >= 50)
			return;

		// Second roll splits a drop: above 20 is a coin (80%), 10-20 a fireball (10%), 5-10 a bomb
		// or mine (5%), 1-5 a spawned enemy (4%), 1 or below a Bouncer (about 1%). Overall a coin
		// appears on about 40% of calls.
		percentChange = 100f * (float) Math.random();

		if (percentChange > 20) {
			Coin tempCoin = new Coin();
			tempCoin.setX(getX());
			tempCoin.setY(getY());
			tempCoin.setPlayer(player);
			world.addEntity(tempCoin);

		} else if (percentChange > 10) {
			// fireballs
			percentChange = 100f * (float) Math.random();

			// Fireballs split evenly between the (10, 0) and (15, 1) variants.
			if (percentChange > 50) {
				Fireball tempFireball = new Fireball(10, 0);
				tempFireball.setX(getX());
				tempFireball.setY(getY() - 25);
				tempFireball.setPlayer(player);
				world.addEntity(tempFireball);
			} else {
				Fireball tempFireball = new Fireball(15, 1);
				tempFireball.setX(getX());
				tempFireball.setY(getY() - 25);
				tempFireball.setPlayer(player);
				world.addEntity(tempFireball);
			}
			// mines and bombs
		} else if (percentChange > 5) {

			percentChange = 100f * (float) Math.random();

			// 70% bomb, 30% mine.
			if (percentChange > 30) {
				// Math.random() * 3 + 1 lies in [1, 4). The int cast truncates it to level 1, 2 or
				// 3, each about one third of the time.
				float bombLevel = ((float) Math.random() * 3 + 1);
				Bomb tempBomb = new Bomb((int) bombLevel);
				tempBomb.setX(getX());
				tempBomb.setY(getY() - 25);
				tempBomb.setPlayer(player);
				world.addEntity(tempBomb);
			} else {
				Mine tempMine = new Mine(1);
				tempMine.setX(getX());
				tempMine.setY(getY());
				tempMine.setPlayer(player);
				world.addEntity(tempMine);
			}
		} else if (percentChange > 1) {
			percentChange = 100f * (float) Math.random();

			// Walker 40%, Flyer 30%, Turtle 30%.
			if (percentChange >= 60) {
				Walker tempWalker = new Walker();
				tempWalker.setX(getX());
				tempWalker.setY(getY());
				tempWalker.setPlayer(player);
				world.addEntity(tempWalker);
			} else if (percentChange >= 30) {
				Flyer tempFlyer = new Flyer();
				tempFlyer.setX(getX());
				tempFlyer.setY(getY() - 25);
				tempFlyer.setPlayer(player);
				world.addEntity(tempFlyer);
			} else {
				Turtle tempTurtle = new Turtle();
				tempTurtle.setX(getX());
				tempTurtle.setY(getY() - 25);
				tempTurtle.setPlayer(player);
				world.addEntity(tempTurtle);
			}
		} else {
			Bouncer tempBouncer = new Bouncer();
			tempBouncer.setX(getX());
			tempBouncer.setY(getY());
			tempBouncer.setPlayer(player);
			world.addEntity(tempBouncer);
		}

	}

	/**
	 * Moves bobOffset toward the current limit at riseSpeed units per second. At a limit it clamps
	 * there and reverses. Example: riseSpeed 10, dt 0.1 moves it 1 unit. The state lives in
	 * bobOffset and rising, so it starts at 1 and moves down first.
	 */
	protected float oscillate(float dt, float upperLimit, float lowerLimit,
			int riseSpeed){
		
		if (rising) {
			bobOffset += riseSpeed * dt;

			if (bobOffset > upperLimit) {
				bobOffset = upperLimit;
				rising = false;
			}
		} else {
			bobOffset -= riseSpeed * dt;

			if (bobOffset < lowerLimit) {
				bobOffset = lowerLimit;
				rising = true;
			}
		}
		
		return bobOffset;
	}
	
	/**
	 * Called when a {@link Bullet bullet} hits this enemy.
	 * <p>
	 * The life of this enemy will be subtracted with the bulletDamage(bullet)
	 * method and update based on the health of the enemy. If the end result of
	 * this {@link BaseEnemy#health} is 0 or lower then it will die.
	 * </p>
	 * 
	 * @param b
	 *            The bullet that hits this enemy
	 */
	public void onBulletHit(Bullet b) {
		// Damage is skipped while hurtTimer runs, but the health check below still runs.
		if (!isStunned()) {
			health -= bulletDamage(b);
		}
		if (health <= 0) {
			die();
		}
	}

	/**
	 * Called when a {@link Bullet2 Missile} hits this enemy.
	 * <p>
	 * The life of this enemy will be subtracted with the
	 * {@link #missileDamage(Bullet2)} method and update based on the
	 * health of the enemy. If the end result of this {@link #health} is 0
	 * or lower then it will die.
	 * </p>
	 * 
	 * @param missile
	 *            The bullet that hits this enemy
	 */
	public void onMissileHit(Bullet2 missile) {
		if (!isStunned()) {
			health -= missileDamage(missile);
		}
		if (health <= 0) {
			die();
		}
	}

	/**
	 * Determine the damage caused by a bullet to an enemy
	 * <p>
	 * This methods takes the attack power of a bullet and subtract it with the
	 * enemy bullet defense ({@link #bulletArmor}) to get the damage caused by
	 * the bullet to this enemy. If the result is lower or equal to 0 then this
	 * enemy bullet defense ({@link #bulletArmor}) is negated and the damage
	 * caused to this enemy is 1.
	 * </p>
	 * <p>
	 * If the result is higher than 0 then the a normal damage is inflicted.
	 * </p>
	 * 
	 * @param bullet
	 *            the bullet that hits this enemy
	 * @return damage caused by a bullet to this enemy
	 */
	public float bulletDamage(Bullet bullet) {
		// Example: damage 5, armor 2 gives 3. Damage 2 or less against armor 2 gives 1, so every
		// hit costs at least 1 health.
		float damage = bullet.getDamage() - bulletArmor;
		if (damage <= 0) {
			damage = 1;
		}
		return damage;
	}

	/**
	 * Determine the damage caused by a missile to an enemy
	 * <p>
	 * This methods takes the attack power of a {@link Bullet2 missile} and
	 * subtract it with the enemy missile defence ({@link #missileArmor}) to get
	 * the damage caused by the missile to this enemy. If the result is less
	 * than or equal to 0 then this enemy missile defence ({@link #missileArmor})
	 * is negated and the damage caused to this enemy is 1.
	 * </p>
	 * <p>
	 * If the result is higher than 0 then a normal damage is inflicted.
	 * </p>
	 * 
	 * @param missile
	 *            the missile that hits this enemy
	 * @return damage caused by a missile to this enemy
	 */
	public float missileDamage(Bullet2 missile) {
		// Same floor as bulletDamage: a missile always removes at least 1 health.
		float damage = missile.getPower() - missileArmor;
		if (damage <= 0) {
			damage = 1;
		}
		return damage;
	}
}
