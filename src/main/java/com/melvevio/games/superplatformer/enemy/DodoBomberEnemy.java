/*
 * Stationary ranged enemy that, when the player is horizontally within attackRange, winds up a
 * wave attack, fires one to three shots and dies about a second after the last one. update drives
 * it through countdowns: nextActionTimer schedules decisions, fireDelay is each shot's windup, and
 * dieTimer leads to die(). fireWaveBurst stores the shot parameters in inherited fields, and
 * update reads them back when a windup ends.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.GameEvent;
import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class DodoBomberEnemy extends BaseEnemy {

    /**
     * Extra shots left after the current one; fireWaveBurst draws 0, 1 or 2.
     */
    private int burstRemaining;
    private float dieTimer;

    protected float chaseSpeed = 200;
    protected int currentAnim = -1;

    /**
     * Sprite frame indices; an index that repeats holds that frame for more than one step.
     */
    protected int[] attackFrames = {0,0,1,1,2,2,3,3,4,4,4,4,0,0};
    protected int[] hurtFrames = {5,5};
    protected int[] deathFrames = {5,5};
    protected int[] bombFrames = {1,1,2,2,3,3,4,4,4,4,0,0};

    /**
     * Set while state 10 or 11 plays; only forced changes replace the animation until the listener
     * clears it.
     */
    protected boolean animLocked;

    private float hitCooldown;
    protected AnimatedSprite sprite;
    private float spawnX;
    private float spawnY;
    private float fireDelay;
    private float burstGap;
    private float nextActionTimer = 0.25f;

    public DodoBomberEnemy(){
        maxHealth = 20;
        health = 20;
        scale = 1;
        attackRange = 450;

        bulletArmor = 0;
        missileArmor = 0;
        contactDamage = 5;
        flashTimer = 100;
        sprite = new AnimatedSprite(Assets.atlas.findRegion("emDodoZarb"),250,250);

        setSize(40,100);
        addActor(sprite);
        sprite.setFrameRate(12);
        sprite.setListener(new DodoBomberAnimListener(this));
    }

    /**
     * Horizontal distance only, inclusive: with attackRange 450, a player 450 units away on either
     * side counts, and one at 451 does not.
     */
    private boolean isPlayerInRange(){
        float distance = player.getX()-getX();
        if (distance <= attackRange && distance >= -attackRange) return true;

        return false;
    }

    @Override
    public void think(){
        if(handleDeath())     return;
    }

    /**
     * Requests the attack animation and starts a 0.55 second windup; update spawns the shot when
     * fireDelay runs out, from the point saved here, 20 units below the enemy's Y.
     */
    public void fireWaveBurst(){
        attackDamage = 10;
        attackSpeed = 500;
        attackScale = 5;
        attackLife = 30;
        attackSpread = 0;
        attackFlag = true;
        spawnX = getX();
        spawnY = getY()-20;
        attackEffect = "eatk_wave";
        attackSound = "eatk_finger";

        // Math.random() is below 1, so the cast gives 0, 1 or 2 extra shots.
        burstRemaining = (int)((float) Math.random()*3);
        burstGap = 0.4f;

        playAnim(10);
        fireDelay = 0.55f;
        shotCount = 2;
    }

    /**
     * Turns only toward a player within detectRange; facingLeft becomes true, with setFacing(-1),
     * when the player is to the right.
     */
    public void faceTarget() {

        float distance = player.getX()-getX();

        if(player.getX()>getX() && distance < detectRange && distance > 0){
            facingLeft = true;
            setFacing(-1);
        }
        else if(player.getX()<getX() && distance > -detectRange && distance < 0 ){
            facingLeft = false;
            setFacing(1);
        }
    }
    @Override
    protected void die(){
        super.die();
        setAnimState(1,true);
        setVelocityY(250);
    }
    protected void playAnim(int animState){
        setAnimState(animState,false);
    }
    // A locked animation is only replaced when the change is forced
    protected void setAnimState(int animState,boolean forced){
        // Requesting the current state does nothing, so per-tick requests never restart the
        // frames.
        if(currentAnim != animState){
            if(animLocked)
            {
                if(forced)
                {
                    animLocked = false;
                }
                else
                {
                    return;
                }
            }

            int oldAnim = currentAnim;
            currentAnim = animState;

            switch(currentAnim){
                case 0:
                    sprite.playFrames(hurtFrames,false);
                    break;
                case 1:
                    sprite.playFrames(deathFrames,false);
                    break;
                case 10:
                    sprite.playFrames(attackFrames,false) ;
                    animLocked = true;
                    break;
                case 11:
                    sprite.playFrames(bombFrames,false) ;
                    animLocked = true;
                    break;
                default:
                    currentAnim = oldAnim;
            }
        }
    }
    @Override
    public void onBulletHit(Bullet bullet){
        super.onBulletHit(bullet);
    }

    public void setWorld(EffectSpawner world){
        this.world = world;
    }
    @Override
    public void onMissileHit(Bullet2 missile){
        super.onMissileHit(missile);
    }
    public  void setCamera(Player hero)
    {
        this.player = hero;
    }
    @Override
    public void setPlayerHook(Player hero) {

    }
    @Override
    public void handleEvent(GameEvent event){ onStart(); }
    @Override
    public void update(float deltaTime){

        if(!dead){
            // With no shot pending, asks for state 0 without force: this is ignored until the
            // attack lock clears, and is a no-op once state 0 is current.
            if(fireDelay<=0) playAnim(0);


            if (nextActionTimer > 0){
                nextActionTimer -= deltaTime;
                if (nextActionTimer <= 0){
                    if(isPlayerInRange()){
                        if(!isStunned()){
                            if(fireDelay<=0) fireWaveBurst();
                        }
                    }

                    // Next decision comes in 0.5 to 2.5 seconds plus any windup; right after
                    // fireWaveBurst that is 1.05 to 3.05 seconds.
                    nextActionTimer = (float)(Math.random() * 2+0.5f +fireDelay);
                }
            }
            if (fireDelay >0){
                fireDelay -= deltaTime;
                if (fireDelay <= 0){
                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft,spawnX,spawnY,attackEffect,attackDamage,attackKnockback,attackSpeed,attackLife,attackScale,attackFlag,shotCount,attackSpread);
                    // Each extra shot forces the bomb animation, waits burstGap and delays the
                    // next decision by a second; with two extras, the shots land 0.55, 0.95 and
                    // 1.35 seconds after fireWaveBurst, and die() follows at about 2.35.
                    if(burstRemaining >0){
                        setAnimState(11,true);
                        fireDelay = burstGap;
                        nextActionTimer += 1;
                        burstRemaining -= 1;
                    }else dieTimer = 1;
                }
            }
            if(dieTimer >0){
                dieTimer -= deltaTime;
                if (dieTimer <= 0){
                    die();
                }
            }
            if (hitCooldown >0){
                hitCooldown -= deltaTime;
            }
            if (flashTimer > 0){
                flashTimer -= deltaTime;
            }
        }
        // Runs every tick, even after death.
        super.update(deltaTime);

    }
}
