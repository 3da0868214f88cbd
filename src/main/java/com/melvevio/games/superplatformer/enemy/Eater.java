/*
 * Controls a floating enemy with 500 health that bobs, chases the player along X, fires one
 * delayed close or ranged attack at a time, and teleports between fixed X positions. update()
 * advances countdown fields in a fixed order. Attack scheduling queues a shot in attackTimer. When
 * that timer expires, the shot is spawned through world and a warp may be scheduled. When the warp
 * fires, attackRange and facing are picked again. Locking clips hold until EaterAnimListener
 * clears animationLocked at their end. setPlayer and setWorld must be called before update or
 * think, since player and world are used directly.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class Eater extends BaseEnemy{

   
    /**
     * Chase speed; dashForward scales it, e.g. 500 × 1.75 = 875.
     */
    protected float speed = 500;
       
    
    /**
     * -1 ensures the first setAnimation request always plays.
     */
    protected int currentAnimation = -1; 
    
    /**
     * Frame lists handed to sprite.playFrames; repeated indices hold a frame an extra tick at 12
     * fps.
     */
    protected int[] idleFrames;
    protected int[] runFrames = {3,3};
    protected int[] slashFrames = {8,9,10,11};
    protected int[] bulletFrames = {12,13,14,15};
    protected int[] spitFrames = {20,20,21,21};
    protected int[] beamFrames = {16,17,18,19};
    protected int[] hurtFrames = {5,5,6,6};
    protected int[] deathFrames = {5,6,7,7,7,7,23};
    protected int[] warpFrames = {22,22};
    protected int staticFrame = 0;
    
    protected AnimatedSprite sprite;

    /**
     * Cleared only by EaterAnimListener at clip end or by setAnimation with overwrite.
     */
    protected boolean animationLocked;

    
    /**
     * Attack-check countdown; kept at 0.25 during every chase frame, so it runs out only while the
     * player is in range.
     */
    private float nextAttackTimer;
    /**
     * Positive while a shot is queued; warp() refuses to run then.
     */
    private float attackTimer;
    private float effectTimer;
    private float pulse;
    /**
     * Taken when the attack is chosen, so the shot leaves from there even if the enemy has moved
     * since.
     */
    private float shotX,shotY;
    
    private boolean pulseUp;
    /**
     * chargeTimer > 0 means dashing; a pending chargeDelay also blocks scheduleWarp.
     */
    private float chargeTimer,chargeDelay;
    private float warpTimer;
    private float stunTimer;
    
    /**
     * Gravity is off, so vertical motion comes only from pulse().
     */
    public Eater() {
    idleFrames = new int[]{0,0,1,1,2,2,1,0};
    
    pulse = 1;
    nextAttackTimer = 0.25f;
    this.maxHealth = 500;
    health = maxHealth;
    scale = 1.0f;
    attackRange = 450;
    bulletArmor = 3;
    missileArmor = 3;
    contactDamage = 10;
    
   
    affectedByGravity = false;
    
    ghost = true;
    
    
    sprite = new AnimatedSprite(Assets.atlas.findRegion("emCell"), 250, 250);
    setSize(50, 100);
    
    addActor(sprite);
    sprite.setFrameRate(12);
    // Without this listener, locked clips would stay locked unless overwritten.
    sprite.setListener(new EaterAnimListener(this));
    
}
    /**
     * Skipped while a shot is queued; think clears attackTimer first so its call always warps.
     */
    private void warp(){
       if(attackTimer>0)return;
       
       // The overwrite lets the warp clip replace any locked clip, and the 0.4 s stun blocks
       // chasing after arrival.
       setAnimation(2, true);
       Assets.audio.playSound("eatk_warp");
       stunTimer = 0.4f;
       
       // A coin flip and the facing pick one of four X positions, e.g. not facing left with a roll
       // under 50 lands at 1350.
       if((float) Math.random() * 100 >=50){
           if(facingLeft) setX(2050);
           else setX(1150);
       }else{
           if(facingLeft) setX(1850);
           else {
               setX(1350);
                
           }
           
           attackRange = 150;
       }
       
        // 25% chance the next attack check comes 0.1 s after the warp.
        if((float) Math.random() * 100 <=25){
           nextAttackTimer=0.1f;
       }
    }
    
    /**
     * Inclusive signed-distance test, symmetric around the enemy.
     */
    private boolean isPlayerInRange(){
        float dist = player.getX() - getX();
        if(  dist <= attackRange && dist >= -attackRange) return true;
        return false;
    }
    
    private float distanceToPlayer(){
        return player.getX() - getX();
       
    }
    
    /**
     * A coin flip gives 150 or 480, but a player within 400 always gets 150. For example, a player
     * 350 away stays out of range and is chased.
     */
    private void chooseAttackRange(){
        
        if((float) Math.random() * 100 >=50){
           attackRange = 150;
        }else{
            attackRange = 480;
        }
        
        if(isPlayerWithin(400)) attackRange = 150;
    }
    
    private float healthRatio(){
        return health / maxHealth;
    }
    /**
     * The same inclusive test as isPlayerInRange with the given bound.
     */
    private boolean isPlayerWithin(int i) {
             
       return (distanceToPlayer() <= i && distanceToPlayer() >= -i) ;
    
    
    }

    /**
     * The phase moves 1 per second between 0.2 and 1, reversing the ±20 vertical speed about every
     * 0.8 s.
     */
    private void pulse(float delta){
      
        if(pulseUp){
            pulse+=delta;
            setVelocityY( + 20);
            if(pulse > 1){
                pulse= 1;
                pulseUp=false;
            }
        }else{
            pulse-=delta;
            setVelocityY( - 20);
            if(pulse < 0.2f){
                pulse= 0.2f;
                pulseUp=true;
            }
        }
        
      
       
    }
    
    /**
     * Positive X velocity when facingLeft, matching the chase direction in update.
     */
    private void dashForward(float m){
        if(facingLeft) {
            setFacing(-1);
            setVelocityX(speed * m);
        }else{
            setFacing(1);
            setVelocityX(-speed * m);
        }
       
    }
    
    @Override
    public void think() {
        // Clearing attackTimer first lets warp() run; stops when handleDeath returns true.
        if(handleDeath()) return;
        attackTimer = 0;
        warp();
        chooseAttackRange();
        faceTowardPlayer();
    }
    /**
     * Stages an attack that update spawns when attackTimer expires, so the wind-up clip plays
     * before the hit.
     */
    public void attack(){
         
        if(isPlayerWithin(200)){
            attackSpeed = 500;
            attackLife = 0.25f ;
            attackScale = 30;
            attackSpread = 0;
            attackFlag = true;
            shotX = getX();
            shotY = getY();
            attackEffect = "";
            attackSound = "eatk_atk";
            // Roll of 60 or more: clip 10 with 15 damage. 30 to 60: clip 11 with 20. Below 30:
            // clip 12 with 15.
            float rnd = (float) Math.random() * 100;
            if(rnd >= 60){
                attackDamage = 15;
                setAnimation(10, true);
            }else if(rnd >= 30){
                 attackDamage = 20;
                setAnimation(11, true);
            }else{
                attackDamage = 15;
                setAnimation(12, true);
            }
            attackTimer = 0.15f;
            
        }else{
            
            // 60% chance of a 500-speed bullet, otherwise a slower, larger 25-damage projectile;
            // each is a single shot.
            if((float) Math.random() * 100 >=40){
                
                attackDamage = 15;
                attackSpeed = 500;
                attackLife = 5;
                attackScale = 40;
                attackSpread = 0;
                attackFlag = true;
                shotX = getX();
                shotY = getY();
                attackEffect = "eatk_bullet_green";
                attackSound = "eatk_finger";
                setAnimation(14, true);
                attackTimer = 0.2f;
           }else{
                attackDamage = 25;
                attackSpeed = 300;
                attackLife = 5;
                attackScale = 70;
                attackSpread = 0;
                attackFlag = true;
                shotX = getX();
                shotY = getY();
                attackEffect = "eatk_metoer_green";
                attackSound = "eatk_beam";
                setAnimation(14, true);
                attackTimer = 0.2f;
           }
        }
        
        
        
    }
    /**
     * After each shot, a 0.5 s warp is armed with a 50% chance in both branches, unless a warp or
     * charge delay is pending.
     */
    public void scheduleWarp(){
        if(warpTimer > 0 || chargeDelay > 0) return;
        if(isPlayerWithin(200)){
            if((float) Math.random() *100 <= 50){
                warpTimer = 0.5f;
            }
        }else{
            
            if((float) Math.random() *100 <= 50){
                warpTimer = 0.5f;
            }
        }
    }
    
    /**
     * Facing changes only inside detectRange. facingLeft becomes true when the player has larger
     * X, which the chase turns into movement toward them.
     */
    public void faceTowardPlayer(){
         float dist = player.getX() - getX();
        if(player.getX() > getX() && dist < detectRange && dist > 0){
            facingLeft = true;
            setFacing(-1);
        }else if(player.getX() < getX() && dist > -detectRange && dist < 0){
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
        if(facingLeft){
            setVelocityX(-3000);
        }else{
            setVelocityX(3000);
        }
        setVelocityY(750);
        Assets.audio.playSound("enemy_die");
        
    }
    /**
     * Negative X when facingLeft, i.e. against the chase direction.
     */
    public void knockback(int knockback){
        if(facingLeft){
            setVelocityX(-knockback);
        }else{
            setVelocityX(knockback);
        }
    }
    /**
     * The same id does nothing, so looping clips don't restart each frame. Overwrite is the only
     * way past a lock, and it clears the lock. Ids 2, 3, 10, 11, 12 and 14 lock until their clip
     * ends.
     */
    protected void setAnimation(int animation, boolean overwrite) {
        
        if(currentAnimation != animation){
            if(animationLocked){
                if(!overwrite) return;
                animationLocked = false;
            }
            int lastAnimation = currentAnimation;
            currentAnimation = animation;
            
            switch(currentAnimation){
                case 0:
                    sprite.playFrames(idleFrames, true);
                    break;
                    
                case 1:
                    sprite.playFrames(runFrames, true);
                    break;
                    
                case 2:
                    sprite.playFrames(warpFrames, false);
                    animationLocked = true;
                    break;
                    
                case 3:
                    sprite.playFrames(hurtFrames, false);
                    animationLocked = true;
                    break;
                    
                case 4:
                    sprite.showFrame(staticFrame);
                    break;
                    
                case 5:
                    sprite.playFrames(deathFrames, false);
                    break;
                    
                 case 10:
                    sprite.playFrames(slashFrames, false);
                    animationLocked = true;
                    break;
                case 11:
                    sprite.playFrames(bulletFrames, false);
                    animationLocked = true;
                    break;
                case 12:
                    sprite.playFrames(spitFrames, false);
                    animationLocked = true;
                    break;
                case 14:
                    sprite.playFrames(beamFrames, false);
                    animationLocked = true;
                    break;
                    
                // An unknown id puts the previous id back so the field keeps matching the sprite.
                default:
                    currentAnimation = lastAnimation;
                    break;
            }
        }
    }
    
    @Override
    public void onBulletHit(Bullet b) {
            // Health is read after super.onBulletHit, which decides between hurt and death. A 2 s
            // warp is armed only if none is pending. The hurt clip doesn't override a locked clip.
            super.onBulletHit(b);
            if(health > 0){
                stunTimer = 0.5f;
                flashTimer = 0.1f;
                if(warpTimer <= 0) warpTimer = 2f;
                effectTimer = 3;
                knockback(b.getKnockback());
                playAnimation(3);
            }else{
                die();
            }
    }
    public void setWorld(EffectSpawner spawner){
        world = spawner;
    }
    @Override
    public void onMissileHit(Bullet2 b) {
        // Like a bullet hit but with a 0.75 s stun.
        super.onMissileHit(b);
        if(health > 0){
                stunTimer = 0.75f;
                flashTimer = 0.1f;
                if(warpTimer <= 0)warpTimer = 2f;
                effectTimer = 3;
                knockback(b.getKnockback());
                playAnimation(3);
            }else{
                die();
            }
    }
    @Override
    public void setPlayerHook(Player player) {
        
    }
    public void setPlayer(Player player) {
        this.player = player;
       
    }
    
     protected void playAnimation(int animation){
       setAnimation(animation, false);
    }
     
    /**
     * Enemy timers run only while alive; super.update runs every frame, dead or not.
     */
    @Override
    public void update(float delta) {
        if(!dead){
            
            pulse(delta);
            if(!isPlayerInRange()){
                // Chases only when no stun, charge or warp is pending, and resets the attack check
                // to 0.25 s each such frame.
                if(stunTimer <=0 && chargeTimer <=0 && warpTimer <=0){
                
                   playAnimation(1) ;
                   nextAttackTimer = 0.25f;
                   
                    if (facingLeft) {
                        setFacing(-1);
                        setVelocityX(speed);
                    } else {
                        setFacing(1);
                        setVelocityX(-speed);
                    }
                }
            }else{
                // In range it idles unless charging; a locked attack clip keeps playing.
                if(chargeTimer <=0 ) playAnimation(0);
            }
            
            if(nextAttackTimer > 0){
                nextAttackTimer -= delta;
                if(nextAttackTimer <= 0){
                    if(isPlayerInRange()){
                        if(attackTimer <= 0) attack();
                    }
                    // Next check in 0.5 to 2.5 s plus the queued wind-up, e.g. a roll of 1 after a
                    // close attack gives 2 + 0.5 + 0.15 = 2.65 s.
                    nextAttackTimer = (float) (Math.random() * 2 + 0.5f + attackTimer);
                                  
                }
                
            }
            
            if(attackTimer> 0){
                attackTimer-= delta;
                if(attackTimer <=0){
                   
                     // The queued shot is spawned with the stored fields and position, then a warp
                     // may be scheduled.
                     Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft ,shotX, shotY, 
                       attackEffect, attackDamage, attackKnockback, attackSpeed, attackScale, attackLife, attackFlag, shotCount, attackSpread);
                    
                    scheduleWarp();
                }
            }
            
            if(warpTimer > 0){
                warpTimer -= delta;
                if(warpTimer <= 0){
                    warp();
                    chooseAttackRange();
                    faceTowardPlayer();
                }
            }
            
            // Once chargeDelay reaches zero, a 0.7 s charge starts.
            if(chargeDelay > 0){
                chargeDelay -= delta;
                if(chargeDelay <=0) chargeTimer = 0.7f;
            }
            
            // The run clip is forced while charging; the dash happens only within 450 of the
            // player, and range is picked again when the charge ends.
            if(chargeTimer > 0){
                chargeTimer -= delta;
                setAnimation(1, true);
                if(isPlayerWithin(450)) dashForward(1.75f);
                if(chargeTimer <=0){
                    chooseAttackRange();
                }
            }
            
            if(effectTimer> 0){
               effectTimer-= delta;
               // Redrawn each frame so the bar tracks the enemy, 60 units above its top.
               world.showHealthBar(healthRatio(), getX(), getTop()+ 60);
               if(effectTimer <=0) world.hideHealthBar();
            }
            
            if(flashTimer >0){
                flashTimer -= delta;
            }
            
            if(stunTimer > 0){
                stunTimer-= delta;
            }
        }
        
        super.update(delta);
        
    }

   
  
}
