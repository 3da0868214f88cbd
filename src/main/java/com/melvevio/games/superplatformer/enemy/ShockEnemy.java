/*
 * Drives the sturdiest of these walkers with the chaser's loop: idle while the player is within
 * attackRange, walk otherwise, and on a randomly spaced think tick start a charged attack that
 * update spawns 0.15 s later. It picks one of three locked attack clips at random. A surviving
 * bullet hit may also start a shocked state, in which update forces the hurt clip, pushes the
 * enemy back every frame and suppresses walking and idling. A child Image overlay has its alpha
 * driven each frame by oscillate. The health bar, death and unlocking through ShockListener work
 * as in the chaser.
 */
package com.melvevio.games.superplatformer.enemy;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class ShockEnemy extends BaseEnemy{
	protected AnimatedSprite sprite;
	protected float moveSpeed = 550;
	protected int animState = -1;
	protected int[] walkFrames = new int[]{4, 4};
	protected int[] attackFrames = new int[]{8, 9, 10, 11};
	protected int[] chargeFrames = new int[]{12, 13, 14, 15};
	protected int[] shockFrames = new int[]{19, 20,21,21};
	protected int[] hitFrames = new int[]{5, 5, 6, 6};
	protected int[] idleFrames = new int[]{0, 0, 1, 1, 2, 2, 1, 0};
	protected int[] deathFrames = new int[]{5, 6, 7, 7, 7, 7, 23};
	protected int stillFrame = 3;
	protected int hitFrame = 0;
	protected boolean animationLocked;
	private boolean pulseUp;
	private float pulseScale = 1f;
	private float cooldown;
	private float chargeTimer;
	/**
	 * Seconds left in the shocked state; while positive, walking and idling are suppressed.
	 */
	private float shockTimer;
	private float effectTimer;
	private float attackX;
	private float attackY;
	
	private float thinkTimer = 0.25f;
	
	/**
	 * Added before the sprite, so scene2d draws it beneath the sprite.
	 */
	private Image shockEffect;
	
	public ShockEnemy() {
		maxHealth = 80f;
		health = 80f;
		scale = 1f;
		attackRange = 125;
		bulletArmor = 0f;
		missileArmor = 0f;
		contactDamage = 5;
		
		shockEffect = new Image(Assets.atlas.findRegion("effect_damage"));
		addActor(shockEffect);
		
		affectedByGravity = true;
		
		collidable = true;
		
		sprite = new AnimatedSprite(Assets.atlas.findRegion("emGinyu"), 250, 250);
		setSize(50, 100);
		addActor(sprite);
		
		sprite.setFrameRate(12);
		
		sprite.setListener(new ShockListener(this));
		
	}
	
	private boolean isPlayerInRange(){
		float dist = player.getX() - getX();
		if (dist <= attackRange && dist >= -attackRange) {
			return true;
		}
		
		return false;
	}
	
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
	 * chargeTimer delays the shot by 0.15 s. attackX and attackY fix the spawn point at the position
	 * where the attack began.
	 */
	public void startAttack(){
		attackDamage = 15;
		attackSpeed = 500f;
		attackScale = 0.25f;
		attackLife = 30;
		attackSpread = 0;
		attackFlag = true;
		attackX = getX();
		attackY = getY();
		attackEffect = "";
		attackSound = "eatk_atk";
		// picks one of the attack animations 10, 11 or 12
		int num = (int) ((float) Math.random()*3f+10f);
		// Forcing the clip clears any lock, so a running hurt clip is cut off.
		setAnimation(num, true);
		
		
		chargeTimer = .15f;
		
	}
	
	// 10% chance to enter the shocked state when not already shocked
	public void maybeShock(){
		// Skips the roll while already shocked, so a new hit cannot extend the state.
		if (shockTimer > 0)return;
		float value = (float)Math.random()*100f; 
		if (10 >= value){
			shockTimer = 0.15f;
			// onBulletHit sets cooldown to 0.75 before calling this, so a successful roll
			// lengthens the stagger to 1 s.
			cooldown = 1f;
		}
	}
	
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
	 * Clips 3, 10, 11 and 12 lock until ShockListener clears them or a forced call overrides;
	 * unknown ids keep the previous state.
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
				sprite.playFrames(hitFrames,false);
				animationLocked = true;
				break;
			case 4:
				sprite.showFrame(hitFrame);
				break;	
			case 5:
				sprite.playFrames(deathFrames,false);
				
				break;
			case 11:
				sprite.playFrames(chargeFrames, false);
				animationLocked = true;
				break;
			case 12:
				sprite.playFrames(this.shockFrames, false);
				animationLocked = true;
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
			effectTimer = 3f;
			// Only bullet hits roll for a shock; onMissileHit does not.
			maybeShock();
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
	public void setPlayerHook(Player player) {
		
	}
	
	
	@Override
	public void update(float delta){
		if (!dead) {
			pulse(delta);
			
			if (isPlayerInRange()) {
				// While shocked, the hurt clip forced below must not be replaced by idle.
				if (shockTimer <= 0) {
					playAnimation(0);
				}
				
			}else{
				
				if (cooldown <= 0 && shockTimer <=0) {
					playAnimation(1);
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
						
						// Same spacing as the chaser: 1 to 3 s plus any charge time still pending.
						thinkTimer = (float) (1+Math.random()*2+ chargeTimer);
					}
				}
				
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
				
				if (shockTimer > 0) {
					shockTimer -= delta;
					// Forced every shocked frame; a no-op while clip 3 is current, but it replaces
					// an attack clip started in the same frame.
					setAnimation(3, true);
					// Reapplied each frame of the shock, so the push away from the player holds
					// while walking is suppressed.
					knockBack(550);
				}
				
				if (effectTimer > 0) {
					effectTimer -= delta;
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
				
			// Alpha comes from the base oscillate helper on every live frame, with these arguments
			// as given.
			shockEffect.setColor(1f, 1f, 1f, oscillate(delta, 0.8f, 0.5f, 1));
			
			
		}
		super.update(delta);
	}
}
