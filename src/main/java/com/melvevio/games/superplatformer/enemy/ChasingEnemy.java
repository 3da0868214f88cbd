/*
 * An enemy that bobs up and down, walks while the player is out of horizontal reach, and stands
 * idle when in reach. Each frame, update counts down several timers that share state:
 * decisionTimer starts an eat attack, whose parameters and position are saved at once but whose
 * projectile is spawned through world only after attackDelay runs out. Bullet and missile hits
 * reset the recovery and health-bar timers, knock the enemy back and play the locked hurt
 * animation, or call die at zero health. setWorld and setPlayer must be called before update,
 * which dereferences both.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class ChasingEnemy extends BaseEnemy {


	/**
	 * While positive, walking is suppressed; set to 0.75 s on a hit and to 1 s by a flinch.
	 */
	private float recoverTimer;	
	protected float moveSpeed=500;
    protected int[] walkFrames =  {3,3};
	protected int[] eatFrames = {8,9,10,11};
    protected int[] hurtFrames = {5,5,6,6};
    protected int[] idleFrames =  {0,0,1,1,2,2,1,0};
	protected int[] deathFrames = {5,6,7,7,7,7,23};
	protected AnimatedSprite sprite;

	protected int staticFrame = 3;
	protected int hitFrame = 0;

	/**
	 * While walking, update resets it to 0.25 each frame, so it usually only expires while the
	 * player is in range or the enemy is recovering.
	 */
	private float decisionTimer;
	private float flinchTimer;
	/**
	 * While positive, the health bar is shown; set to 3 s after a hit.
	 */
	private float effectTimer;

	private boolean pulseUp;
	private float pulseValue=1;

	/**
	 * Set by the hurt and eat animations so that unforced requests cannot interrupt them.
	 */
	protected boolean animLocked;

    /**
     * Starts at -1 so the first animation request always differs and is applied.
     */
    protected int currentAnim=-1;
	
	public ChasingEnemy() {
		
		maxHealth = 80;
		
		health = maxHealth;
		
		scale = 1f;
		decisionTimer = 0.25f;
		
		attackRange = 120;		
		
		bulletArmor = 1f;
		missileArmor = 0.0f;
		
		contactDamage = 5;
		
		affectedByGravity = true;
        collidable = true;

        sprite = new AnimatedSprite(Assets.atlas.findRegion("emAndroid18"), 250,250);
		setSize(50,100);

		addActor(sprite);
		
		sprite.setFrameRate(12);
		
		sprite.setListener(new GenericChaserListener( this) );
		
	}
	
	private boolean isPlayerInRange(){

		// Range is horizontal only: within ±attackRange (120) of the player's getX(), whatever the
		// vertical gap.
		float xDistance = player.getX() - getX();
		
		if (xDistance<=attackRange && xDistance>=-attackRange)
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
	private float getHealthRatio()
	{
		return health/maxHealth;
	}
	
	
	/**
	 * pulseValue bounces between 0.2 and 1 at one unit per second, so a full cycle takes about 1.6
	 * s. setVelocityY(±20) is applied every frame.
	 */
	private void updatePulse(float delta)
	{
		if (pulseUp)
		{
			pulseValue += delta;

			setVelocityY(20);

			if (pulseValue>1)
			{
                pulseValue = 1;
				pulseUp = false;
			}
			
		}
		else
		{
			pulseValue -= delta;

			setVelocityY(-20);

			if (pulseValue<0.2f)
			{
                pulseValue = 0.2f;
				pulseUp = true;
			}
		}
	}	

	
	// a locked animation (hurt, eat) is only replaced when animChangeOnly is set
	protected void setAnimState(int anim,boolean animChangeOnly)
	{
		if (currentAnim != anim) {

            // When locked, a request with animChangeOnly false is dropped. One with true unlocks
            // and switches.
            if (animLocked)
            {
                if (!animChangeOnly)
                    return;
                else
                    animLocked = false;
            }

            int last = currentAnim;

            currentAnim = anim;

            // Codes are 0 idle loop, 1 walk loop, 2 static frame, 3 hurt once, 4 hit frame, 5
            // death once, 10 eat once; any other code restores the previous state, though a forced
            // one has already cleared the lock.
            switch (currentAnim) {
                case 0:
                    sprite.playFrames(idleFrames,true);
                    break;

                case 1:
                    sprite.playFrames(walkFrames, true);
                    break;
                case 2:
                    sprite.showFrame(staticFrame);
                    break;
                case 3:
                    sprite.playFrames(hurtFrames, false);
                    animLocked = true;
                    break;
                case 4:
                    sprite.showFrame(hitFrame);
                    break;

                case 5:
                    sprite.playFrames(deathFrames, false);
                    break;

                case 10:
                    sprite.playFrames(eatFrames, false);
                    animLocked = true;
                    break;

                default:
                    currentAnim = last;
    				break;
    			}
		}
	}


    /**
     * Never forced, so it cannot replace a running hurt or eat animation.
     */
    protected void playAnimation(int anim)
    {
        setAnimState(anim,false);
    }
	
	private float attackX,attackY;

    public void startEatAttack()
    {
        attackDamage = 5;
        attackSpeed = 500;
        attackScale = 0.25f;
        attackLife = 30;
        attackSpread = 0;
        attackFlag = true;

        // The spawn point is taken now; the projectile appears here even if the enemy moves during
        // the delay.
        attackX = getX();
        attackY = getY();

        attackEffect="";
        attackSound = "eatk_atk";

        // Forced, so the eat animation replaces a locked hurt animation.
        setAnimState(10,true);

        attackDelay = 0.15f;
    }


	/**
	 * Also added into the next decisionTimer, so attacks cannot chain faster than the delay.
	 */
	private float attackDelay;
	
	@Override
	protected void die() {
		super.die();
		
		// Forced so the death animation replaces a locked hurt or eat animation.
		setAnimState(5,true);
		
		world.hideHealthBar();
		world.onEnemyKilled(this);

		
		// The body is flung 3000 horizontally in the facing direction and 750 upward.
		if (facingLeft)
		{
			setVelocityX(-3000);
		}
		else
		{
			setVelocityX(3000);
		}

		setVelocityY(750);
		
		Assets.audio.playSound("enemy_die");
	}

	
	@Override
	public void onBulletHit(Bullet bullet) {
		super.onBulletHit(bullet);		               

		// Health is read after the base handler runs; zero or below means death.
		if (this.health>0)
		{
			recoverTimer = 0.75f;
			flashTimer = 0.1f;			

			effectTimer = 3f;
			
			// Only bullet hits can cause a flinch; missile hits do not.
			triggerFlinch();
			knockBack(bullet.getKnockback());
			
			playAnimation(3);
		}
		else
		{
            die();
		}
	}
	
	@Override
	public void onMissileHit(Bullet2 missile) {
		super.onMissileHit(missile);		               

		if (this.health>0)
		{
			recoverTimer = 0.75f;
			flashTimer = 0.1f;			

			effectTimer = 3f;

			knockBack(missile.getKnockback());
			
			playAnimation(3);
		}
		else
		{
			die();
		}
	}	


	public void knockBack(int x){
		
		if (facingLeft)
		{
			setVelocityX(-x);
		}
		else
		{
			setVelocityX(x);
		}
	}
	

	public void setWorld(EffectSpawner world){
		this.world = world;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}
	
	@Override
	public void setPlayerHook(Player player) {
	}



    public void triggerFlinch()
    {

		// k is uniform in [0,100), so k<=15 gives about a 15% chance, and only when no flinch is
		// running.
		float k = (float)Math.random() *100 ;
		if (!(flinchTimer > 0) && k<=15)
		{
			flinchTimer = 0.25f;
			recoverTimer = 1f;
		}
    }

    public void chasePlayer()
	{
        float xDistance = player.getX() - getX();

        // A player to the right within detectRange sets facingLeft true. While facingLeft, update
        // walks with setVelocityX(+moveSpeed).
        if (player.getX() > getX() && xDistance<detectRange && xDistance>0)
        {
            facingLeft = true;
            setFacing(-1); // flip left
        }
        else if (player.getX() < getX() && xDistance>-detectRange && xDistance<0)
        {
            facingLeft = false;
            setFacing(1); // flip right
        }
    }

	@Override
	public void think() {

		if (!handleDeath()){
			if (facingLeft)
				setX(1000);
			else
				setX(2200);
			// Facing is chosen from the player's position and is used by update the next time it
			// walks.
			chasePlayer();
		}
	}

	@Override
	public void update(float delta) {
		if (!this.dead)
		{
			updatePulse(delta);

			// Walk only when the player is out of reach and both the recovery and flinch timers
			// are done; in reach, idle unless flinching.
			if ( !isPlayerInRange() )
			{
				if ( recoverTimer <= 0 && flinchTimer <= 0)
				{
					playAnimation(1);
					
					decisionTimer = 0.25f;
					
					if (facingLeft)
					{
						setFacing(-1); // flip left
						setVelocityX(moveSpeed);


					}
					else
					{
						setFacing(+1); // flip right
						setVelocityX(-moveSpeed);
					}										
					
				}
			}
			else
			{
                if (flinchTimer<=0) playAnimation(0);

			}

			if ( decisionTimer > 0)
			{
				decisionTimer -= delta;
				if (decisionTimer<=0)
				{


                    if ( isPlayerInRange() && attackDelay <= 0) {
                        startEatAttack();
                    }


                    // Next decision in 0.5 to 2.5 s plus attackDelay; right after an attack,
                    // attackDelay is 0.15, so 0.65 to 2.65 s.
                    decisionTimer = (float)(Math.random()*2+0.5+ attackDelay);
				}
			}	

			if (attackDelay > 0)
			{
				attackDelay -= delta;
				if (attackDelay<=0)
				{
                    Assets.audio.playSound(attackSound);
                    // Uses the position saved at attack start but the current facing.
                    world.spawnAttack(facingLeft,attackX,attackY,attackEffect,attackDamage, attackKnockback,attackSpeed,attackLife,attackScale,attackFlag,shotCount, attackSpread);
				}
			}
			
			if (flinchTimer>0){
                flinchTimer -=delta;
                // Every frame of a flinch forces the hurt animation and sets velocity X by
                // knockBack(750), replacing any walk speed.
                setAnimState(3, true);
                knockBack(750);

			}

			if (effectTimer > 0)
			{
				effectTimer -= delta;
				// Redrawn each frame so the bar follows the enemy, 40 above its top.
				world.showHealthBar(getHealthRatio(), getX(), getTop()+40);
				if (effectTimer <= 0)
				{
					world.hideHealthBar();
				}
			}
			
			if ( flashTimer>0 ){
				
				flashTimer -= delta;
			}
			
			
			if (recoverTimer>0){
				
				recoverTimer -=delta;	
				
			}					
			
			
		}
		
		
		
		// The base update runs even when dead, so the death launch velocity still moves the body.
		super.update(delta);
	}
}
