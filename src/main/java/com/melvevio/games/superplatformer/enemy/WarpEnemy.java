/*
 * A hovering boss that picks between a close single shot and a three-shot dark volley by player
 * distance. After each shot it may schedule either a charge or a warp. think() clears any queued
 * shot, warps to one of four fixed X positions, rerolls attackRange and re-aims; update runs the
 * same steps when warpDelay expires, but there a queued shot cancels the warp. Timers shared
 * across methods (attackDelay, warpDelay, chargeDelay, chargeTimer, stunTimer) gate walking,
 * animation and attacks. WarpEnemyListener2 releases locked animations when they end.
 */
package com.melvevio.games.superplatformer.enemy;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class WarpEnemy extends BaseEnemy{

    /**
     * Used directly as walk velocity and, scaled by dash's argument, as charge velocity.
     */
    protected float speed=350;

    protected boolean animLocked;
    protected int animation = -1;

    protected int[] runFrames = {3,3};
    protected int[] attackFrames = {8,9,10,11};
    protected int[] spellFrames = {12,13,14,15};
    protected int[] fingerFrames = {16,17,18,19,19};
    protected int[] hurtFrames = {5,5,6,6};
    protected int[] idleFrames = new int[]{
            0,0,1,1,2,2,1,0};
    protected int[] deathFrames = new int[] {
            5,6,7,7,7,7,23
    };
    protected int[] warpFrames = new int[]{
            22,22
    };
    protected int staticFrame = 0;

    private float alpha =1;
    private boolean fadingIn;
    private float actionTimer = 0.25f;
    /**
     * warpDelay is set only by startCooldown and triggers a warp when it runs out; while it is
     * positive, walking is also suppressed.
     */
    private float attackDelay,warpDelay;
    /**
     * Set by warps (0.4 s) and hits (0.75 s); while positive, the out-of-range walk isn't applied.
     */
    private float stunTimer;
    /**
     * chargeDelay (0.5 s) leads into chargeTimer (0.7 s), during which the enemy dashes if the
     * player is within 450.
     */
    private float chargeDelay,chargeTimer;
    private float effectTimer;

    private float attackX,attackY;
    /**
     * Damage effect image whose alpha is driven by oscillate on every live frame in update.
     */
    private Image effectSprite;
    protected AnimatedSprite sprite;


    public WarpEnemy () {

        maxHealth=350;
        health=maxHealth;
        scale=1f;

        attackRange=450;
        bulletArmor = 2;
        missileArmor = 1;
        contactDamage=5;

        effectSprite = new Image(Assets.atlas.findRegion("effect_damage"));
        addActor(effectSprite);

        affectedByGravity = false;


        sprite = new AnimatedSprite(Assets.atlas.findRegion("emAndroid20"),250,250);
        setSize(50,100);
        addActor(sprite);

        sprite.setFrameRate(12);

        sprite.setListener(new WarpEnemyListener2(this));

    }

    private void warp(){
        // No warp while a shot is queued, so the teleport can't cut a pending attack short.
        if(attackDelay > 0) return;
        // Forced, locked two-frame warp animation; the 0.4 s stun stops the walk branch from
        // overriding velocity right after the move.
        setAnimation(2, true);
        Assets.audio.playSound("eatk_warp");
        stunTimer=0.4f;

        // Even split between two setX() pairs chosen by facing; only the second pair also narrows
        // attackRange to 150.
        if(Math.random()*100 >= 50){
            if(facingLeft){
                setX(2050f);
            }
            else{
                setX(1150f);
            }
        }
        else{
            if(facingLeft){
                setX(1850f);
            }
            else{
                setX(1350f);
            }

            attackRange=150f;
        }

        // About one warp in four shortens the action timer to 0.1 s, so an attack check follows
        // almost at once from the new spot.
        if(Math.random()*100 <= 25){
            actionTimer = 0.1f;
        }

    }

    private boolean isPlayerInRange(){
        float dx = (player.getX()-getX());

        if(dx<=attackRange && dx>= -attackRange) return true;
        return false;
    }

    private float distanceToPlayer(){
        return (player.getX()-getX());
    }

    private void pickAttackRange(){
        // Even odds of a short (150) or long (480) range, but a player within 400 always forces
        // 150; for example, dx = 300 gives 150 on either roll.
        if(Math.random()*100 >= 50){
            attackRange = 150f;
        }else{
            attackRange = 480f;
        }

        if(isPlayerWithin(400)){
            attackRange = 150f;
        }

    }

    private float healthRatio(){
        return health/maxHealth;
    }

    /**
     * Same inclusive horizontal test as isPlayerInRange, but against the given range instead of
     * attackRange.
     */
    private boolean isPlayerWithin(int range){
        float dx = distanceToPlayer();

        if(dx<=range && dx>= -range) return true;
        return false;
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


    /**
     * The argument multiplies speed directly; update passes 1.75, giving 612.5 units/s toward the
     * side facingLeft refers to.
     */
    private void dash(float dt){
        if(facingLeft){
            setFacing(-1);
            setVelocityX(speed*dt);
        }
        else{
            setFacing(1);
            setVelocityX(-speed*dt);
        }
    }


    @Override
    public void think() {
        if(handleDeath()) return;

        // Clearing attackDelay drops any queued shot unfired, because update only spawns while
        // counting down from above zero, and it ensures warp() isn't skipped.
        attackDelay = 0;

        warp();

        pickAttackRange();

        faceTarget();

    }

    public void attack() {

        // Close range (200 or less): one fast, small shot, with a coin flip between 10 damage with
        // animation 10 and 15 damage with animation 11, queued for 0.15 s.
        if(isPlayerWithin(200)){
            attackSpeed = 500f;
            attackScale = 0.25f;
            attackLife = 30f;
            attackSpread = 0;
            attackFlag = true;

            attackX = getX();
            attackY = getY();
            attackEffect = "";
            attackSound = "eatk_atk";

            shotCount = 1;

            if(Math.random()*100 >= 50){
                attackDamage = 10;
                setAnimation(10,true);
            }
            else{
                attackDamage = 15;
                setAnimation(11,true);
            }

            attackDelay= 0.15f;
        }
        else{

            // Farther out: the three-shot dark volley with animation 14, queued for 0.2 s. This is
            // reached when attackRange is 480 and the player is beyond 200.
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
            setAnimation(14,true);

            attackDelay= 0.2f;
        }
    }

    public void startCooldown() {
        // A pending charge or warp blocks scheduling another, so at most one of chargeDelay and
        // warpDelay is counting down at a time.
        if(chargeDelay > 0) return;
        if(warpDelay > 0) return;

        // Near the player (200 or less) there is about a 30% chance to queue a charge; otherwise
        // about a 50% chance to queue a warp, each due in 0.5 s.
        if(isPlayerWithin(200)){
            if(Math.random()*100 <=30){
                chargeDelay= 0.5f;
            }
        }
        else{
            if(Math.random()*100 <=50){
                warpDelay=0.5f;
            }
        }
    }

    /**
     * No vertical check here: facing follows the player whenever they are horizontally within
     * detectRange.
     */
    public void faceTarget() {
        float dx = player.getX()- getX();

        if(player.getX() > getX() && dx < detectRange && dx >0){
            facingLeft = true;
            setFacing(-1);
        }
        else if(player.getX() < getX() && dx > -detectRange && dx <0){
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

        // Flung 3000 away from the player's side, plus 750 vertical velocity.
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
        if(facingLeft){
            setVelocityX(-amount);
        }
        else{
            setVelocityX(amount);
        }
    }

    protected void setAnimation(int anim, boolean forced) {
        if(animation == anim) return;

        if(animLocked) {
            if(forced == false) {
                return;
            }
            else {
                animLocked = false;
            }
        }

        int lastAnim = animation;

        animation = anim;

        switch(animation) {
            case 0:	sprite.playFrames(idleFrames, true);break;
            case 1:	sprite.playFrames(runFrames, true);break;

            // Warp, hurt and all three attack animations lock; idle, run, static and death don't.
            case 2: sprite.playFrames(warpFrames, false); animLocked = true;break;
            case 3: sprite.playFrames(hurtFrames, false); animLocked = true;break;
            case 4: sprite.showFrame(staticFrame);break;
            case 5: sprite.playFrames(deathFrames, false);break;

            case 10: sprite.playFrames(attackFrames, false); animLocked = true;break;
            case 11: sprite.playFrames(spellFrames, false); animLocked = true;break;
            case 14: sprite.playFrames(fingerFrames, false); animLocked = true;break;

            default: animation = lastAnim;
        }
    }

    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);

        // Only a hit the enemy survives starts the 0.75 s stun, the flash, the 3 s health bar,
        // knockback and the unforced hurt animation.
        if(health >0){
            stunTimer = 0.75f;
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
            stunTimer = 0.75f;
            flashTimer = 0.1f;
            effectTimer = 3;
            pushBack(missile.getKnockback());
            trySetAnimation(3);
        }
        else{
            die();
        }
    }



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

        if(!dead){

            pulseAlpha(dt);

            // Out of range, it walks only when not stunned, not charging and not waiting on a
            // warp, so the dash and warp moves aren't overwritten.
            if(!isPlayerInRange()){

                if(stunTimer<=0){

                    if(chargeTimer <= 0 && warpDelay <= 0){

                        trySetAnimation(1);
                        // Pinned at 0.25 s while walking, so the first attack check comes a
                        // quarter second after the player enters range.
                        actionTimer=0.25f;

                        if(facingLeft){
                            setFacing(-1);
                            setVelocityX(speed);


                        }
                        else{
                            setFacing(1);
                            setVelocityX(-speed);
                        }
                    }

                }

            }
            else{
                // During a charge the forced run animation is kept instead of idle.
                if(chargeTimer <= 0){
                    trySetAnimation(0);
                }
            }

            if(actionTimer>0){
                actionTimer-=dt;
                if(actionTimer <=0) {

                    if (isPlayerInRange()) {
                        if(attackDelay <= 0) {
                            attack();
                        }

                    }

                    // Next check 1–3 s out plus any pending delay: 1.15–3.15 s after a close shot,
                    // 1.2–3.2 s after a volley.
                    actionTimer = (float) (Math.random() * 2 + 1 + attackDelay);
                }
            }

            if(attackDelay > 0){
                attackDelay -=dt;

                if(attackDelay<=0){
                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft,attackX,attackY,attackEffect,attackDamage,attackKnockback,
                            attackSpeed, attackLife, attackScale,attackFlag, shotCount, attackSpread);
                    // Each fired shot is the only trigger for scheduling a charge or warp.
                    startCooldown();
                }
            }

            if(warpDelay>0){
                warpDelay -=dt;

                // Same sequence as think but without clearing attackDelay, so the warp is
                // skipped if a shot is queued.
                if(warpDelay <=0){
                    warp();
                    pickAttackRange();
                    faceTarget();
                }
            }

            if(chargeDelay>0){
                chargeDelay -=dt;

                if(chargeDelay <=0){
                    // The charge starts only after the 0.5 s wind-up.
                    chargeTimer = 0.7f;
                }
            }

            if(chargeTimer>0){
                chargeTimer -=dt;
                // Forced every frame, but it does nothing once animation is already 1, since
                // setAnimation returns early on the same id.
                setAnimation(1, true);

                // Beyond 450 the charge only plays the run animation and sets no velocity.
                if(isPlayerWithin(450)){
                    dash(1.75f);
                }

                if(chargeTimer <=0){
                    // Each finished charge rerolls attackRange.
                    pickAttackRange();
                }
            }

            if(effectTimer > 0){
                effectTimer -=dt;
                world.showHealthBar(healthRatio(),getX(),getTop()+40);
                if(effectTimer <=0){
                    world.hideHealthBar();
                }
            }

            if(flashTimer>0){
                flashTimer -=dt;
            }

            if(stunTimer>0){
                stunTimer-=dt;
            }

            effectSprite.setColor(1,1,1, oscillate(dt,0.8f,0.2f,1));
        }
        // Runs even when dead.
        super.update(dt);
    }
}
