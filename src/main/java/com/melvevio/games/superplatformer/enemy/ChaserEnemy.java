/*
 * Drives a tougher walker that idles while the player is within attackRange and otherwise walks
 * toward the side chosen by faceTarget. A think timer counts down only once it stops walking and,
 * if the player is in range, starts an attack. chargeTimer then delays the attack before update
 * plays its sound and asks the world to spawn it where the attack began. Surviving hits stagger
 * it, show a health bar above it for three seconds and play a locked hurt clip. A fatal hit hides
 * the bar, flings the body and reports the kill.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class ChaserEnemy extends BaseEnemy{
	protected AnimatedSprite sprite;
	protected float moveSpeed = 450;
	protected int animState = -1;
	protected int[] walkFrames = new int[]{4, 4};
	protected int[] attackFrames = new int[]{8, 9, 10, 11};
	protected int[] hurtFrames = new int[]{5, 5, 6, 6};
	protected int[] idleFrames = new int[]{0, 0, 1, 1, 2, 2, 1, 0};
	protected int[] deathFrames = new int[]{5, 6, 7, 7, 7, 7, 23};
	protected int stillFrame = 3;
	protected int hitFrame = 0;
	protected boolean animationLocked;
	private boolean pulseUp;
	private float pulseScale = 1f;
	private float cooldown;
	/**
	 * Seconds left before a started attack is spawned; while positive, no new attack can start.
	 */
	private float chargeTimer;
	/**
	 * Seconds the health bar stays visible after a hit.
	 */
	private float effectTimer;
	private float attackX;
	private float attackY;
	
	/**
	 * Seconds until the next attack decision; reset to 0.25 on every walking frame.
	 */
	private float thinkTimer = 0.25f;
	
	public ChaserEnemy() {
		maxHealth = 40f;
		health = 40f;
		scale = 1f;
		attackRange = 125;
		bulletArmor = 0f;
		missileArmor = 0f;
		contactDamage = 5;
		
		affectedByGravity = true;
		
		collidable = true;
		
		sprite = new AnimatedSprite(Assets.atlas.findRegion("emGinyu"), 250, 250);
		setSize(50, 100);
		addActor(sprite);
		
		sprite.setFrameRate(12);
		
		sprite.setListener(new ChaserListener(this));
		
	}
	
	/**
	 * Inclusive band of attackRange on either side, on X only; Y is ignored. Example: a player 125
	 * ahead or behind is in range, 126 is not.
	 */
	private boolean isPlayerInRange(){
		float dist = player.getX() - getX();
		if (dist <= attackRange && dist >= -attackRange) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Fraction fed to the health bar; 30 of 40 health gives 0.75.
	 */
	private float getHealthRatio(){
		return health/maxHealth;
	}
	
	// bobs the body up and down while the pulse value swings between 0.2 and 1
	private void pulse(float delta){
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
				setX(1000);
				
			}else{
				setX(2200);
				
			}
			faceTarget();
		}	
		
	}
	
	/**
	 * Stores the attack values and sets chargeTimer so update spawns the shot 0.15 s later from
	 * the position captured here.
	 */
	public void startAttack(){
		attackDamage = 7;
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
		chargeTimer = .15f;
		
	}
	
	/**
	 * Same rule as the walk: a player to the right within detectRange sets facingLeft, which
	 * update turns into positive velocity.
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
		setAnimation(5, true);
		// The bar is hidden here because the effect timer in update stops running once the enemy
		// is dead.
		world.hideHealthBar();
		world.onEnemyKilled(this);
		if (facingLeft) {
			setVelocityX(-3000);
		}else{
			setVelocityX(3000);
		}
		setVelocityY(750);
		Assets.audio.playSound("enemy_die");
	}

	
	public void knockBack(int force){
		if (facingLeft) {
			setVelocityX(-force);;
		}else{
			setVelocityX(force);
		}
	}
	
	
	
	/**
	 * A lock from clips 3 or 10 blocks unforced changes until ChaserListener clears it; unknown
	 * ids keep the previous state and play nothing.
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
		super.onBulletHit(bullet);
		if (health > 0) {
			cooldown = 0.75f;
			flashTimer = 0.1f;
			// Each surviving hit restarts the three-second health-bar display.
			effectTimer = 3f;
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
			effectTimer = 3f;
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
	public void setPlayerHook(Player player) {}
	
	
	@Override
	public void update(float delta){
		if (!dead) {
			pulse(delta);
			
			// In range it switches to idle but sets no velocity, so any knockback velocity stays
			// as it was.
			if (isPlayerInRange()) {
				playAnimation(0);
			}else{
				
				if (cooldown <= 0) {
					playAnimation(1);
					// Holding thinkTimer at 0.25 while walking means a decision can only come 0.25
					// s after it stops walking, as long as frames are shorter than that.
					thinkTimer = .25f;
					if (facingLeft) {
						setFacing(-1);
						setVelocityX(moveSpeed);
					}else{
						setFacing(1);
						setVelocityX(-moveSpeed);
					}
				}
			}
			
				if (thinkTimer > 0) {
					thinkTimer -= delta;
					if (thinkTimer <= 0) {
						if (isPlayerInRange()) {
							if (chargeTimer <= 0) {
								startAttack();
							}
							
							
						}
						
						// Next decision in 1 to 3 s, plus the charge still pending; e.g. a draw of
						// 0.5 just after startAttack gives 1 + 1 + 0.15 = 2.15 s.
						thinkTimer = (float) (1+Math.random()*2+ chargeTimer);
					}
				}
				
				// Runs in the same frame as startAttack, so the first decrement is immediate; the
				// shot spawns on the frame the timer crosses zero.
				if (chargeTimer > 0) {
					chargeTimer -= delta;
					if (chargeTimer <= 0) {
						Assets.audio.playSound(attackSound);
						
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
					}
				}
				
				if (effectTimer > 0) {
					effectTimer -= delta;
					// Redrawn every frame so the bar follows the enemy, 40 units above its top.
					world.showHealthBar(getHealthRatio(), getX(), getTop()+40);
					
					if (effectTimer <= 0) {
						world.hideHealthBar();
					}
				}
				if (flashTimer > 0) {
					flashTimer -= delta;
				}
				
				if (cooldown > 0) {
					cooldown -= delta;
				}
				
		}
		super.update(delta);
	}
}
