/*
 * A hovering enemy that bobs up and down each update. It walks while the player is horizontally
 * beyond attackRange and idles once inside it. On a randomized action timer it queues a three-shot
 * dark attack, which update spawns after a short delay. Bullet and missile hits start stun, flash
 * and health-bar timers, push it away and request a locked hurt animation; at zero health die()
 * flings it and notifies the world. think() snaps it to one of two fixed X positions by facing and
 * then re-aims, and FingerEnemyListener releases locked animations when the sprite reports their
 * end.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class FingerEnemy extends BaseEnemy{

    /**
     * Size of the walk velocity applied in update while the player is out of range; facingLeft
     * picks the sign.
     */
    protected float moveSpeed =350;

    /**
     * Set by the hurt (3) and attack (10) animations; while true, only forced setAnimation calls
     * can switch animation, until the listener clears it.
     */
    protected boolean animLocked;
    /**
     * Starts at -1 so the first setAnimation call always gets past the same-id check.
     */
    protected int animation = -1;

    protected int[] walkFrames = {3,3};
    protected int[] attackFrames = {16,17,18,19,19};
    protected int[] hurtFrames = {5,5,6,6};
    protected int[] idleFrames = new int[]{
            0,0,1,1,2,2,1,0};
    protected int[] deathFrames = new int[] {
            5,6,7,7,7,7,23
    };
    protected int staticFrame = 3;
    protected int hitFrame = 0;

    /**
     * Stays between 0.2 and 1 and only times the hover in pulseAlpha: at 1 unit per second a swing
     * takes 0.8 s, so at 20 units/s the enemy drifts about 16 units each way.
     */
    private float alpha =1;
    private boolean fadingIn;
    /**
     * Countdown to the next attack check; starting at 0.25, the first check comes a quarter second
     * into updating.
     */
    private float actionTimer = 0.25f;
    /**
     * Time left before a queued attack is spawned; while it is positive, update won't queue
     * another.
     */
    private float attackDelay;
    private float hitStunTimer;
    private float effectTimer;

    /**
     * Position captured when the attack is queued, so the shot spawns where the enemy was then,
     * not where it drifted during the delay.
     */
    private float attackX,attackY;
    protected AnimatedSprite sprite;



    public FingerEnemy () {

        maxHealth=15;
        health=maxHealth;
        scale=1f;

        attackRange=420;
        bulletArmor = 2;
        missileArmor = 0;
        contactDamage=5;

        affectedByGravity = false;


        sprite = new AnimatedSprite(Assets.atlas.findRegion("emAndroid20"),250,250);
        setSize(50,100);
        addActor(sprite);

        sprite.setFrameRate(12);

        // The listener is what clears animLocked; without it, a locked animation would block every
        // unforced change from then on.
        sprite.setListener(new FingerEnemyListener(this));

    }

    private boolean isPlayerInRange(){
        float dx = (player.getX()-getX());

        // Only horizontal distance counts and both bounds are inclusive: with attackRange 420, a
        // dx of -420 or 420 is in range and 421 is not.
        if(dx<=attackRange && dx>= -attackRange) return true;
        return false;
    }

    private float healthRatio(){
        return health/maxHealth;
    }

    // hover up and down, reversing whenever alpha reaches its bounds
    private void pulseAlpha(float dt){
        if(fadingIn){
            alpha += dt;
            setVelocityY(20f);
            if(alpha>1){
                alpha = 1;
                fadingIn = false;
            }
        }
        else{
            alpha -= dt;
            setVelocityY(-20f);
            if(alpha<0.2f){
                alpha = 0.2f;
                fadingIn = true;
            }
        }
    }

    @Override
    public void think() {
        if(handleDeath()) return;

        // Snaps to one of two fixed X positions chosen by current facing, then re-evaluates facing
        // from the new spot.
        if(facingLeft){
            setX(1000f);
        }
        else{
            setX(2200f);
        }
        faceTarget();
    }

    public void attack() {
        attackDamage = 20;
        attackSpeed = 300f;
        attackScale = 5f;
        attackLife = 70f;
        attackSpread = 0;
        attackFlag = true;

        attackX = getX();
        attackY = getY();
        attackEffect= "eatk_dark";
        attackSound = "eatk_finger";
        shotCount = 3;
        // Forced so it interrupts a locked hurt animation; the shot itself is spawned from update
        // once attackDelay runs out.
        setAnimation(10,true);

        attackDelay= 0.2f;
    }

    /**
     * Facing only updates while player.getY() - getY() is below stompRange; otherwise it stays as it
     * was, even with the player inside detectRange.
     */
    public void faceTarget() {
        if(player.getY()-getY()<stompRange){
            float dx = player.getX()- getX();

            // facingLeft becomes true when the player is to the right within detectRange and false
            // when to the left; a dx of exactly 0, or one outside detectRange, leaves it
            // unchanged.
            if(player.getX() > getX() && dx < detectRange && dx >0){
                facingLeft = true;
                setFacing(-1);
            }
            else if(player.getX() < getX() && dx > -detectRange && dx <0){
                facingLeft = false;
                setFacing(1);
            }
        }

    }

    @Override
    protected void die() {
        super.die();
        setAnimation(5, true);
        world.hideHealthBar();
        world.onEnemyKilled(this);

        // Flung away from the player's side: with facingLeft true (player to the right), X
        // velocity is -3000.
        if(facingLeft){
            setVelocityX(-3000);
        }
        else{
            setVelocityX(3000);
        }

        setVelocityY(750);
        Assets.audio.playSound("enemy_die");
    }

    public void pushBack(int amount){
        // Same direction rule as die(): knockback points away from the side facingLeft refers to.
        if(facingLeft){
            setVelocityX(-amount);
        }
        else{
            setVelocityX(amount);
        }
    }

    protected void setAnimation(int anim, boolean forced) {
        // Asking again for the current animation does nothing, which keeps looping idle and walk
        // from restarting every frame.
        if(animation == anim) return;

        if(animLocked) {
            if(forced == false) {
                return;
            }
            else {
                // A forced request drops the lock before switching; if the id then proves unknown,
                // animation reverts but the lock stays cleared.
                animLocked = false;
            }
        }

        int lastAnim = animation;

        animation = anim;

        switch(animation) {
            case 0:	sprite.playFrames(idleFrames, true);break;
            case 1:	sprite.playFrames(walkFrames, true);break;
            case 2: sprite.showFrame(staticFrame);break;
            case 3: sprite.playFrames(hurtFrames, false); animLocked = true;break;
            case 4: sprite.showFrame(hitFrame);break;
            case 5: sprite.playFrames(deathFrames, false);break;

            case 10: sprite.playFrames(attackFrames, false); animLocked = true;break;

            // Unknown ids restore the previous animation id without touching the sprite.
            default: animation = lastAnim;
        }
    }

    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);

        // Only a hit the enemy survives starts stun (0.75 s), flash (0.1 s), a 3 s health bar,
        // knockback and the unforced hurt animation, which is ignored while the attack animation
        // is locked.
        if(health >0){
            hitStunTimer = 0.75f;
            flashTimer = 0.1f;
            effectTimer = 3;
            pushBack(bullet.getKnockback());
            trySetAnimation(3);
        }
        else{
            die();
        }
    }

    public void setWorld(EffectSpawner world){
        this.world = world;
    }


    @Override
    public void onMissileHit(Bullet2 missile){

        super.onMissileHit(missile);
        if(health >0){
            hitStunTimer = 0.75f;
            flashTimer = 0.1f;
            effectTimer = 3;
            pushBack(missile.getKnockback());
            trySetAnimation(3);
        }
        else{
            die();
        }
    }



    /**
     * Empty override; the player reference is set through setPlayer instead.
     */
    @Override
    public void setPlayerHook(Player player){

    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    protected void trySetAnimation(int anim) {
        setAnimation(anim, false);
    }

    @Override
    public void update(float dt) {

        // Dead enemies skip all behaviour and timers, but super.update still runs every frame.
        if(!dead){

            pulseAlpha(dt);

            if(!isPlayerInRange()){

                // While stunned, the walk velocity isn't applied here, so it doesn't replace the
                // pushBack velocity from the hit.
                if(hitStunTimer<=0){
                    trySetAnimation(1);
                    // Pinned at 0.25 s while walking, so the first attack check comes a quarter
                    // second after the player enters range.
                    actionTimer=0.25f;

                    // facingLeft (player last seen to the right) gives positive X velocity, toward
                    // that side.
                    if(facingLeft){
                        setFacing(-1);
                        setVelocityX(moveSpeed);


                    }
                    else{
                        setFacing(1);
                        setVelocityX(-moveSpeed);
                    }
                }

            }
            else{
                trySetAnimation(0);
            }

            if(actionTimer>0){
                actionTimer-=dt;
                if(actionTimer <=0) {

                    if (isPlayerInRange()) {
                        if(attackDelay <= 0) {
                            attack();
                        }

                    }

                    // Next check in 1.5–3.5 s plus any pending delay; right after attack() that is
                    // 1.7–3.7 s.
                    actionTimer = (float) (Math.random() * 2 + 1.5f + attackDelay);
                }
            }

            if(attackDelay > 0){
                attackDelay -=dt;

                // Fires the queued shot once, using the values attack() stored and the current
                // facing.
                if(attackDelay<=0){
                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft,attackX,attackY,attackEffect,attackDamage,attackKnockback,
                            attackSpeed, attackLife, attackScale,attackFlag, shotCount, attackSpread);
                }
            }

            if(effectTimer > 0){
                effectTimer -=dt;
                // Redrawn every frame so the bar follows the enemy, 40 units above its top, for
                // the 3 s after a hit.
                world.showHealthBar(healthRatio(),getX(),getTop()+40);
                if(effectTimer <=0){
                    world.hideHealthBar();
                }
            }

            if(flashTimer>0){
                flashTimer -=dt;
            }

            if(hitStunTimer >0){
                hitStunTimer-=dt;
            }

        }
        super.update(dt);
    }
}
