/*
 * A lighter enemy that walks until the player is within 150 horizontally, idles once in range, and
 * holds a static frame while airborne. After the player has been in range long enough, it plays
 * one of three locked attack animations at random and fires a single small shot 0.15 s later. It
 * plays a sound and sets a 0.5 s flash timer on construction, and any event passed to handleEvent
 * calls onStart(). think() only snaps it to one of two fixed X positions. Hits stun it and show
 * the health bar but cause no knockback, and WaveEnemyListener2 releases locked animations.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.GameEvent;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class WaveEnemy3 extends BaseEnemy{

    /**
     * Used as the out-of-range walk velocity, with facingLeft giving the sign.
     */
    protected float dashSpeed=200;

    protected boolean animLocked;
    protected int animation = -1;

    protected int[] restFrames = {22};
    protected int[] spellFrames = {20,20,21,21};
    protected int[] attackFrames = {8,9,10,11};
    protected int[] fingerFrames = {12,13,14,15};
    protected int[] hurtFrames = {5,5,6,6};
    protected int[] idleFrames = new int[]{
            0,0,1,1,2,2,1};
    protected int[] deathFrames = new int[] {
            5,6,7,7,7,7,23
    };
    protected int staticFrame = 22;
    /**
     * Frame shown by animation 4.
     */
    protected int frame = 0;

    /**
     * Initial 1.25 s wait before the first attack check if the player starts in range; walking on
     * the ground resets it to 0.75 s each frame.
     */
    private float actionTimer = 1.25f;
    private float attackDelay;
    private float hitStunTimer;
    private float effectTimer;

    private float attackX,attackY;
    protected AnimatedSprite sprite;


    public WaveEnemy3 () {

        maxHealth=75;
        health=maxHealth;
        scale=1f;

        // Short range: the enemy keeps walking until the player is within 150 horizontally.
        attackRange=150;
        bulletArmor = 2;
        missileArmor = 1;
        contactDamage=5;
        // Begins with a 0.5 s flash timer, counted down in update like the one a hit sets.
        flashTimer = 0.5f;

        sprite = new AnimatedSprite(Assets.atlas.findRegion("emAndroid20"),250,250);
        setSize(50,100);
        addActor(sprite);

        sprite.setFrameRate(12);

        sprite.setListener(new WaveEnemyListener2(this));

        // Plays as soon as the enemy is constructed.
        Assets.audio.playSound("eatk_wave");
    }


    private boolean isPlayerInRange(){
        float dx = (player.getX()-getX());

        if(dx<=attackRange && dx>= -attackRange) return true;
        return false;
    }

    private float healthRatio(){
        return health/maxHealth;
    }


    @Override
    public void think() {
        if(handleDeath()) return;

        // Snaps to one of two fixed X positions; facing is left as it was.
        if(facingLeft){
            setX(1500f);
        }
        else{
            setX(1700f);
        }

    }

    public void attack() {
        // A single small, fast shot for 15 damage, spawned from update 0.15 s later at the
        // position stored here.
        attackDamage = 15;
        attackSpeed = 500f;
        attackScale = 0.25f;
        attackLife = 30f;
        attackSpread = 0;
        attackFlag = true;

        attackX = getX();
        attackY = getY();
        attackEffect = "";
        attackSound = "eatk_atk";

        // picks one of the animations 10, 11 or 12
        setAnimation((int) (Math.random()*3 + 10), true);

        attackDelay= 0.15f;
    }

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

        // Flung 1000 away from the player's side with 750 vertical velocity; no death sound plays
        // here.
        if(facingLeft){
            setVelocityX(-1000);
        }
        else{
            setVelocityX(1000);
        }

        setVelocityY(750);
    }

    /**
     * Empty, so hits apply no knockback to this enemy.
     */
    public void pushBack(int amount){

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
            // Walk (1) shows the single rest frame 22, the same frame static animation 2 shows.
            case 1:	sprite.playFrames(restFrames, true);break;
            case 2: sprite.showFrame(staticFrame);break;
            case 3: sprite.playFrames(hurtFrames, false); animLocked = true;break;
            case 4: sprite.showFrame(frame);break;
            case 5: sprite.playFrames(deathFrames, false);break;

            // Only hurt and the three attack animations lock; 10, 11 and 12 map to the spell,
            // attack and finger frames in that order.
            case 10: sprite.playFrames(spellFrames, false); animLocked = true;break;
            case 11: sprite.playFrames(attackFrames, false); animLocked = true;break;
            case 12: sprite.playFrames(fingerFrames, false); animLocked = true;break;

            default: animation = lastAnim;
        }
    }

    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);

        // Only a hit the enemy survives starts the 0.75 s stun, the flash and the 3 s health bar,
        // and requests the hurt animation.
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
    public void handleEvent(GameEvent event){

        // Every event restarts the enemy through onStart(), whatever its content.
        onStart();
    }

    @Override
    public void update(float dt) {

        if(!dead){

            if(!isPlayerInRange()){

                if(hitStunTimer<=0){

                    // While isInAir() is true the enemy holds animation 2, the single static frame 22,
                    // instead of walking or idling.
                    if(!isInAir()){
                        trySetAnimation(1);

                        if(facingLeft){
                            setFacing(-1);
                            setVelocityX(dashSpeed);


                        }
                        else{
                            setFacing(1);
                            setVelocityX(-dashSpeed);
                        }

                        // Reset on every grounded walking frame, so the countdown only runs while
                        // the player is in range, the enemy is airborne, or it is stunned. For
                        // example, the first check comes 0.75 s after the player steps within 150.
                        actionTimer = 0.75f;

                    }
                    else{
                        trySetAnimation(2);
                    }

                }

            }
            else{
                if(!isInAir()){
                    trySetAnimation(0);
                }
                else{
                    trySetAnimation(2);
                }

            }

            if(actionTimer>0){
                actionTimer-=dt;
                if(actionTimer <=0) {

                    // When isStunned() is true, the attack is skipped but the next check is still
                    // rescheduled.
                    if (isPlayerInRange() && !isStunned()) {
                        if(attackDelay <= 0) {
                            attack();
                        }

                    }

                    // Next check 2–4 s out, or 2.15–4.15 s right after an attack.
                    actionTimer = (float) (Math.random() * 2 + 2 + attackDelay);
                }
            }

            if(attackDelay > 0){
                attackDelay -=dt;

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

            if(hitStunTimer >0){
                hitStunTimer-=dt;
            }

            if(flashTimer>0){
                flashTimer -=dt;
            }

            if(hurtTimer > 0){
                hurtTimer -=dt;

            }
        }
        // Runs even when dead.
        super.update(dt);
    }
}
