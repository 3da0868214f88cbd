/*
 * Drives a small walking enemy: each frame, update bobs it vertically, walks it toward the side
 * faceTarget chose, and counts down its hit, flash and attack timers before the base update runs.
 * A surviving bullet or missile hit staggers it with knockback, a locked hurt clip and 0.75 s
 * without walking. A fatal hit goes to die, which flings the body, plays the death frames and
 * reports the kill to the world. setPlayerHook fires an attack through the world whenever its
 * one-second cooldown has run out. setAnimation maps numeric states to frame lists, and
 * BlobListener releases the lock when a locked clip ends.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class BlobEnemy extends BaseEnemy{
	protected AnimatedSprite sprite;
	/**
	 * Horizontal speed written on every walking frame; its sign comes from facingLeft in update.
	 */
	protected float moveSpeed = 800;
	/**
	 * -1 matches no state, so the first setAnimation call always plays its clip.
	 */
	protected int animState = -1;
	protected int[] walkFrames = new int[]{4, 4};
	protected int[] attackFrames = new int[]{8, 9, 10, 11};
	protected int[] hurtFrames = new int[]{5, 5, 6, 6};
	protected int[] idleFrames = new int[]{0, 0, 1, 1, 2, 2, 1, 0};
	protected int[] deathFrames = new int[]{5, 6, 7, 7, 7, 7, 23};
	protected int stillFrame = 3;
	protected int hitFrame = 0;
	/**
	 * Set by the hurt and attack clips; while true, unforced setAnimation calls are ignored until
	 * BlobListener clears it at clip end or a forced call overrides it.
	 */
	protected boolean animationLocked;
	private boolean pulseUp;
	private float pulseScale = 1f;
	/**
	 * Seconds of stagger after a hit; walking resumes only once this reaches zero or below.
	 */
	private float cooldown;
	/**
	 * Seconds until setPlayerHook may attack again; set to 1 after each attack.
	 */
	private float attackCooldown;
	/**
	 * Spawn point captured by startAttack and passed on to world.spawnAttack.
	 */
	private float attackX;
	private float attackY;
	
	public BlobEnemy() {
		maxHealth = 10f;
		health = 10f;
		scale = 1f;
		attackRange = 125;
		bulletArmor = 0f;
		missileArmor = 0f;
		contactDamage = 5;
		
		affectedByGravity = true;
		
		collidable = true;
		
		sprite = new AnimatedSprite(Assets.atlas.findRegion("emGinyu"), 250, 250);
		setSize(100, 100);
		addActor(sprite);
		
		sprite.setFrameRate(12);
		
		// Without this listener a locked hurt or attack clip would never unlock for unforced
		// changes.
		sprite.setListener(new BlobListener(this));
		
	}
	
	// bobs the body up and down while the pulse value swings between 0.2 and 1
	private void pulse(float delta){
		// pulseScale moves one unit per second, so each swing between 0.2 and 1 takes 0.8 s; the Y
		// velocity set here is rewritten every live frame.
		if (pulseUp) {
			pulseScale += delta;
			setVelocityY(15);
			
			if (pulseScale > 1f) {
				pulseScale = 1f;
				pulseUp =false;
			}
		}else{
			pulseScale -= delta;
			setVelocityY(-25);
			if (pulseScale < 0.2f) {
				pulseScale = 0.2f;
				pulseUp = true;
			}
		}
	}
	
	@Override
	public void think(){
		if (!handleDeath()) {
			if (facingLeft) {
				setX(2200);
				setY(360);
			}else{
				setX(1000);
				setY(360);
			}
			faceTarget();
		}		
		
	}
	
	/**
	 * Loads the attack fields that setPlayerHook hands to the world, and forces the locked attack
	 * clip 10 so it replaces even a playing hurt clip.
	 */
	public void startAttack(){
		attackDamage = 10;
		attackSpeed = 500f;
		attackScale = 0.25f;
		attackLife = 30;
		attackSpread = 0;
		attackFlag = true;
		attackX = getX();
		attackY = getY();
		attackEffect = "";
		attackSound = "eatk_atk";
		setAnimation(10, true);
		
	}
	
	/**
	 * Turns only when the player is strictly within detectRange on one side; at equal X or beyond
	 * range the old facing stays. A player to the right sets facingLeft, which update turns into
	 * positive X velocity.
	 */
	public void faceTarget(){
		float dist = player.getX() - getX();
		if (player.getX() > getX()) {
			if (dist < detectRange && dist > 0) {
				facingLeft = true;
				setFacing(-1);
			}
		}else{
			if (dist > -detectRange && dist < 0) {
				facingLeft = false;
				setFacing(1);
			}
		}
		
	}
	
	@Override
	protected void die(){
		super.die();
		// Forcing clip 5 overrides any lock; the fling direction follows facingLeft, so a player
		// on the right sends the body toward negative X.
		setAnimation(5, true);
		world.onEnemyKilled(this);
		if (facingLeft) {
			setVelocityX(-4000);
		}else{
			setVelocityX(4000);
		}
		setVelocityY(750);
		Assets.audio.playSound("enemy_die");
	}

	
	/**
	 * Pushes toward negative X when facingLeft, the side away from a player on the right; the
	 * velocity holds until update resumes walking after cooldown.
	 */
	public void knockBack(int force){
		if (facingLeft) {
			setVelocityX(-force);;
		}else{
			setVelocityX(force);
		}
	}
	
	
	
	/**
	 * Returns without change if anim is already current, or if the lock is set and force is false.
	 * Unknown ids restore the previous state and play nothing. Example: during attack clip 10,
	 * playAnimation(1) is ignored, but setAnimation(5, true) clears the lock and plays the death
	 * frames.
	 */
	protected void setAnimation(int anim, boolean force ){
		if (animState != anim ) {
			if (animationLocked) {
				if (force) {
					animationLocked = false;
				}else{
					return;
				}
			}
			
			int last = animState;
			animState = anim;
			switch (animState) {
			case 0:
				sprite.playFrames(idleFrames, true);
				break;
			case 1:
				sprite.playFrames(walkFrames, true);
				break;
			case 2:
				sprite.showFrame(stillFrame);
				break;
			case 3:
				sprite.playFrames(hurtFrames,false);
				animationLocked = true;
				break;
			case 4:
				sprite.showFrame(hitFrame);
				break;	
			case 5:
				sprite.playFrames(deathFrames,false);
				
				break;
			case 10:
				sprite.playFrames(attackFrames, false);
				animationLocked = true;
				break;

			default:
				animState = last;
				break;
			}
		}
	}
	
	@Override
	public void onBulletHit(Bullet bullet){
		// Base handling runs first, so health is already reduced when it is checked; zero or below
		// goes to die.
		super.onBulletHit(bullet);
		if (health > 0) {
			cooldown = 0.75f;
			flashTimer = 0.1f;
			knockBack(bullet.getKnockback());
			playAnimation(3);
		}else{
			die();
		}
	}
	
	public void setWorld(EffectSpawner world){
		this.world = world;
	}
	
	@Override
	public void onMissileHit(Bullet2 missile){
		super.onMissileHit(missile);
		if (health > 0) {
			cooldown = 0.75f;
			flashTimer = 0.1f;
			knockBack(missile.getKnockback());
			playAnimation(3);
		}else{
			die();
		}
	}
	
	
	public void setPlayer(Player target) {
		this.player = target;
	}

	
	protected void playAnimation(int anim){
		setAnimation(anim, false);
	}
	
	@Override
	public void setPlayerHook(Player player) {

		// Fires at once with no charge delay, at most once per second however often this is
		// called.
		if (attackCooldown <= 0) {
			startAttack();
			world.spawnAttack(facingLeft,
					attackX,
					attackY,
					attackEffect,
					attackDamage,
					attackKnockback,
					attackSpeed,
					attackLife,
					attackScale,
					attackFlag,
					shotCount,
					attackSpread);
			attackCooldown = 1f;
		}
		
	}
	
	
	@Override
	public void update(float delta){
		// A dead enemy skips all its own logic but still gets the base update.
		if (!dead) {
			pulse(delta);
			
			
			
			// While the hit cooldown is positive, the knockback velocity is left in place; once it
			// runs out, walking overwrites it.
			if (cooldown <= 0) {
				playAnimation(1);
				if (facingLeft) {
					setFacing(-1);
					setVelocityX(moveSpeed);
				}else{
					setFacing(1);
					setVelocityX(-moveSpeed);
				}
			}
			
			if (attackCooldown > 0) {
				attackCooldown -= delta;
			}
			
			if (flashTimer > 0) {
				flashTimer -= delta;
			}
			
			
			
			
			
			// Timers may end slightly negative; every check uses > 0 or <= 0, so the leftover
			// counts as expired.
			if (cooldown > 0) {
				cooldown -= delta;
			}
			
		}
		super.update(delta);
	}
}
