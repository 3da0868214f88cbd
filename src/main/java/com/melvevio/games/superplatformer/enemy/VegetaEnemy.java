/*
 * Boss enemy that chases the player horizontally, attacks with close or ranged patterns picked by
 * random rolls, and repositions by warping to fixed X positions or by a short dash. update is the
 * hub: it chases or idles depending on attackRange, counts nextActionTimer down to chooseAttack,
 * fires the stored attack when attackTimer ends, chains burst or beam follow-ups, and resolves the
 * warp, teleport and pre-dash countdowns. chooseShortAction and chooseRangedAction only arm those
 * countdowns, after a shot sequence or on a surviving hit.
 */
package com.melvevio.games.superplatformer.enemy;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class VegetaEnemy extends BaseEnemy {

    /**
     * Blocks chasing while positive; set to 0.5 on each surviving hit and to 0.4 on a warp.
     */
    private float stunTimer ;
    /**
     * Spawn point captured when an attack is chosen; every follow-up shot of that sequence comes
     * from it, even after the boss moves.
     */
    private float shotX;
    private float shotY;
    /**
     * Windup before the stored attack spawns; while positive, it blocks chasing and makes
     * warpAttack return.
     */
    private float attackTimer;
    private float teleportDelay;
    private float preDashDelay;
    private float warpDelay;
    private float burstDelay;
    /**
     * Follow-up shots left in a close-range burst, fired before any beam shots.
     */
    private int burstShotsLeft;
    private float beamDelay;
    private int beamShotsLeft;
    private boolean pulseUp;

    protected float chaseSpeed = 850f;
    protected int currentAnim = -1;

    /**
     * Sprite frame indices; an index that repeats holds that frame for more than one step.
     */
    protected int[] runFrames = { 4,4};
    protected int[] slashFrames = { 8,9,10,11 };
    protected int[] attackFrames = { 12,13,14,15};
    protected int[] beamFrames = { 24,25,26,27};
    protected int[] shootFrames = {29,30,31,31};
    protected int[] dashFrames = { 19,20,21,21};
    protected int[] specialFrames = { 16,16,17,17,18,18,18,18};
    protected int[] hurtFrames = { 5,5,6,6};
    protected int[] idleFrames = {0,0,1,1,2,2,1,0};
    protected int[] deathFrames = {5,6,7,7,7,7,23 };
    protected int[] warpFrames = { 22,22};
    protected int idleFrame = 28;
    protected int preDashFrame = 27;
    protected boolean animLocked;

    private float pulseAlpha = 1;
    private Image buffEffect;
    protected AnimatedSprite vegetaSprite;

    private int []attackRanges = {125,450};
    private float nextActionTimer = 0.25f;

    public VegetaEnemy(){
        maxHealth = 5000;
        health = 5000;
        scale = 1;
        // Math.random() is below 1, so the floored index is 0 or 1, with even odds.
        attackRange = attackRanges[(int)Math.floor(Math.random()*attackRanges.length)];

        bulletArmor = 5;
        missileArmor = 5;
        contactDamage = 50;

        buffEffect = new Image(Assets.atlas.findRegion("effect_buff"));
        addActor(buffEffect);

        affectedByGravity = true;
        collidable = true;

        vegetaSprite = new AnimatedSprite(Assets.atlas.findRegion("emVegetaSS"),250,250);

        setSize(50,100);
        addActor(vegetaSprite);
        vegetaSprite.setFrameRate(12);
        vegetaSprite.setListener(new VegetaAnimListener(this));
    }
    /**
     * Returns if a windup is pending; otherwise it cancels follow-ups, forces the locked warp
     * animation, stuns for 0.4 seconds and jumps to one of four fixed X positions.
     */
    private void warpAttack(){
        if(attackTimer > 0)return;
        attackTimer=0;
        burstShotsLeft = 0;
        beamShotsLeft = 0;
        setAnimState(2,true);
        Assets.audio.playSound("eatk_warp");
        stunTimer = 0.4f;

        // Even odds between the two pairs of targets; the second pair also narrows attackRange to
        // 150 until chooseAttackRange runs again
        if((float) Math.random()*100 >= 50){
            if(facingLeft) setX(2050);
            else           setX(1150);
        }else{
            if(facingLeft) setX(1850);
            else           setX(1350);
            attackRange = 150;
        }
        // About one warp in four brings the next decision forward to 0.1 seconds.
        if((float) Math.random()*100 <= 25)nextActionTimer =0.1f;
    }
    private boolean isPlayerInRange(){
        float distance = player.getX()-getX();
        if (distance <= attackRange && distance >= -attackRange) return true;

        return false;
    }
    private float distanceToPlayer(){
        return player.getX()-getX();
    }
    /**
     * Even odds between 125 and 450, but a player within 400 units always gets 125; at 300 units
     * away, for example, the boss stays in close mode.
     */
    private void chooseAttackRange(){
        if((float) Math.random()*100 >= 50)  attackRange = 125;
        else                                 attackRange = 450;
        if(isPlayerWithin(400)) attackRange = 125;
    }
    private float healthRatio() {
        return health/maxHealth;
    }
    private  boolean isPlayerWithin(int range){
        if(distanceToPlayer() <= range && distanceToPlayer() >= -range) return true;
        return false;
    }
    /**
     * Moves pulseAlpha by one unit per second between 0.2 and 1, about 0.8 seconds per half cycle,
     * with vertical velocity +20 while rising and -20 while falling.
     */
    private void updatePulse(float delta){
        if (pulseUp){
            pulseAlpha += delta;
            setVelocityY(20);
            if (pulseAlpha > 1){
                pulseAlpha = 1;
                pulseUp = false;
            }
        }else{
            pulseAlpha -= delta;
            setVelocityY(-20);
            if (pulseAlpha < 0.2f){
                pulseAlpha = 0.2f;
                pulseUp = true;
            }
        }
    }
    /**
     * facingLeft moves toward positive X, as in the chase; power scales chaseSpeed, so dash(1.5f)
     * gives 1275.
     */
    private void dash(float power){
        if(facingLeft){
            setFacing(-1);
            setVelocityX(chaseSpeed*power);
        }else{
            setFacing(1);
            setVelocityX(-chaseSpeed*power);
        }
    }

    /**
     * Clearing attackTimer means warpAttack's guard never blocks here, so a pending shot is
     * dropped and the boss always warps.
     */
    @Override
    public void think(){
        if(handleDeath())     return;

        attackTimer=0;
        warpAttack();
        chooseAttackRange();
        faceTarget();
    }

    /**
     * Picks an attack by distance and a roll from 0 to 100, stores its parameters and starts its
     * windup; update fires it when attackTimer ends.
     */
    public void chooseAttack(){
        // Within 200 units: 50% one 15-damage shot, 45% a burst of 3-damage shots, 5% a pause.
        if(isPlayerWithin(200)){
            float r = (float) Math.random() * 100;
            if (r >= 50) {
                attackDamage = 15;
                attackSpeed = 500;
                attackScale = 0.25f;
                attackLife = 30;
                attackSpread = 0;
                attackFlag = true;
                shotX = getX();
                shotY = getY();
                attackEffect = "";
                attackSound = "eatk_atk";
                shotCount = 1;

                // The cast gives state 10, 11 or 12, forced over any running animation.
                setAnimState((int) ((float) Math.random() * 3 + 10), true);

                attackTimer = 0.15f;
            }
            else if(r >= 5){
                attackDamage = 3;
                attackSpeed = 500;
                attackScale = 0.25f;
                attackLife = 30;
                attackSpread = 0;
                attackFlag = true;
                shotX = getX();
                shotY = getY();
                attackEffect = "";
                attackSound = "eatk_atk";
                shotCount = 1;
                // Three to six follow-ups after the first shot, 0.25 seconds apart.
                burstShotsLeft = (int) ((float) Math.random() * 4+3);
                burstDelay = 0.25f;

                setAnimState((int) ((float) Math.random() * 4+10), true);

                attackTimer = 0.15f;
            }else{
                // Still pose; a hurtTimer of 2 seconds keeps chooseShortAction and
                // chooseRangedAction from arming a warp or teleport meanwhile.
                playAnim(4);
                hurtTimer =2;
            }
        }
        else {
            // Farther away: 50% a beam chain, 20% a 35-damage shot, 20% a slow 50-damage shot with
            // a 0.55 second windup, 10% a one-second pause.
            float r = (float) Math.random() * 100;
            if (r >= 50) {
                attackDamage = 20;
                attackSpeed = 500;
                attackScale = 5f;
                attackLife = 40;
                attackSpread = 0;
                attackFlag = true;
                shotX = getX();
                shotY = getY();
                attackEffect = "eatk_bullet_blue";
                attackSound = "eatk_finger";
                shotCount = 3;
                // Zero to six follow-ups, so one to seven volleys of three shots each.
                beamShotsLeft = (int) ((float) Math.random() * 7);
                beamDelay  = 0.25f;

                setAnimState(14,true);
                attackTimer = 0.2f;
            }
            else if(r >= 30){
                attackDamage = 35;
                attackSpeed = 400;
                attackScale = 5f;
                attackLife = 70;
                attackSpread = 0;
                attackFlag = true;
                shotX = getX();
                shotY = getY();
                attackEffect = "eatk_metoer";
                attackSound = "eatk_beam";
                shotCount = 2;

                setAnimState(14,true);
                attackTimer = 0.2f;
            }
            else if(r >= 10){
                attackDamage = 50;
                attackSpeed = 250;
                attackScale = 5f;
                attackLife = 140;
                attackSpread = 0;
                attackFlag = true;
                shotX = getX();
                shotY = getY();
                attackEffect = "eatk_cannonball";
                attackSound = "hero_multi";
                shotCount = 2;

                setAnimState(15,true);
                attackTimer = 0.55f;
            }else{
                playAnim(4);
                hurtTimer =1;
            }
        }
    }
    /**
     * Within 200 units: 40% teleport, 30% warp, 10% a one-second pause, 20% nothing; farther away,
     * about even odds of a warp. Skipped while any of these is pending.
     */
    public void chooseShortAction(){
        if((teleportDelay>0) || (warpDelay>0) || (hurtTimer > 0))  return;

        if (isPlayerWithin(200)) {
            float r = (float) Math.random() * 100;
            if (r >= 60){
                teleportDelay = 0.5f;
            } else if (r >= 30){
                warpDelay = 0.5f;
            } else if (r >= 20) {
                playAnim(4);
                hurtTimer = 1;
            }
        } else {
            if ((float) Math.random() * 100 <= 50) warpDelay = 0.5f;
        }
    }
    /**
     * Same odds as chooseShortAction, called on surviving hits; its pause lasts 1.5 seconds.
     */
    public void chooseRangedAction(){
        if(teleportDelay>0 || warpDelay>0 || (hurtTimer > 0))      return;

        if (isPlayerWithin(200)) {
            float r = (float) Math.random() * 100;
            if (r >= 60) {
                teleportDelay = 0.5f;
            } else if (r >= 30) {
                warpDelay = 0.5f;
            } else if (r >= 20) {
                playAnim(4);
                hurtTimer = 1.5f;
            }
        } else {
            if ((float) Math.random() * 100 <= 50) warpDelay = 0.5f;
        }
    }
    /**
     * Forces the death animation, hides the boss health bar, reports the kill and throws the body
     * at 3000 along the knockback direction and 750 upward.
     */
    @Override
    protected void die(){
        super.die();
        setAnimState(6,true);
        world.hideHealthBar();
        world.onEnemyKilled(this);
        if(facingLeft) setVelocityX(-3000);
        else           setVelocityX(3000);
        setVelocityY(750);
        Assets.audio.playSound("enemy_die");
    }

    /**
     * Turns only toward a player within detectRange; facingLeft becomes true when the player is to
     * the right, which the chase and dash turn into movement toward the player.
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
    /**
     * Opposite sign to the chase: facingLeft pushes toward negative X, away from the direction the
     * boss chases.
     */
    public void knockback(int speed){
        if(facingLeft)  setVelocityX(-speed);
        else            setVelocityX(+speed);
    }


    // A locked animation is only replaced when the change is forced
    protected void setAnimState(int animState,boolean forced){
        // States 0 and 1 loop, 4 and 5 show single frames, 6 is death, and 2, 3 and 10 to 15 lock
        // until their end; re-requesting the current state does nothing.
        if(currentAnim != animState)
        {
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
                    vegetaSprite.playFrames(idleFrames,true);
                    break;
                case 1:
                    vegetaSprite.playFrames(runFrames,true);
                    break;
                case 2:
                    vegetaSprite.playFrames(warpFrames,false);
                    animLocked = true;
                    break;
                case 3:
                    vegetaSprite.playFrames(hurtFrames,false);
                    animLocked = true;
                    break;
                case 4:
                    vegetaSprite.showFrame(idleFrame);
                    break;
                case 5:
                    vegetaSprite.showFrame(preDashFrame);
                    break;
                case 6:
                    vegetaSprite.playFrames(deathFrames,false) ;
                    break;
                case 10:
                    vegetaSprite.playFrames(slashFrames,false) ;
                    animLocked = true;
                    break;
                case 11:
                    vegetaSprite.playFrames(attackFrames,false);
                    animLocked =true;
                    break;
                case 12:
                    vegetaSprite.playFrames(beamFrames,false);
                    animLocked =true;
                    break;
                case 13:
                    vegetaSprite.playFrames(shootFrames,false);
                    animLocked =true;
                    break;
                case 14:
                    vegetaSprite.playFrames(dashFrames,false);
                    animLocked =true;
                    break;
                case 15:
                    vegetaSprite.playFrames(specialFrames,false);
                    animLocked =true;
                    break;
                default:
                    currentAnim = oldAnim;

            }
        }
    }
    protected void playAnim(int animState){
        setAnimState(animState,false);
    }
    /**
     * A surviving boss is stunned for 0.5 seconds, flashes, may arm a warp or teleport, is knocked
     * back, shows the hurt animation unless isStunned reports true, and updates the health bar.
     */
    @Override
    public void onBulletHit(Bullet bullet){
        super.onBulletHit(bullet);
        if(health>0){
            stunTimer =0.5f;
            flashTimer = 0.1f;
            chooseRangedAction();
            knockback(bullet.getKnockback());
            if(!isStunned()) playAnim(3);
            world.setBossHealth(healthRatio());
        }else die();
    }
    /**
     * world also receives health-bar and kill calls, so it must be set before the boss is hit.
     */
    public void setWorld(EffectSpawner world){
        this.world = world;
    }
    @Override
    public void onMissileHit(Bullet2 missile){
        super.onMissileHit(missile);
        if(health>0){
            stunTimer =0.5f;
            flashTimer = 0.1f;
            chooseRangedAction();
            knockback(missile.getKnockback());
            if(!isStunned()) playAnim(3);
            world.setBossHealth(healthRatio());
        }else die();
    }
    public  void setCamera(Player hero)
    {
        this.player = hero;
    }
    @Override
    public void setPlayerHook(Player hero) {

    }

    @Override
    public void  update(float deltaTime){

        if(!dead){
            updatePulse(deltaTime);

            // Outside attackRange, with no stun, pre-dash, warp or windup pending, the boss runs
            // toward the player; nextActionTimer is reset to 0.25 each chase tick, so the first
            // decision comes a quarter second after entering range.
            if(!isPlayerInRange()){
                if((stunTimer <=0) && (preDashDelay <=0) && (warpDelay <=0) && (attackTimer<=0)){
                    playAnim(1);
                    nextActionTimer = 0.25f;
                    // Here facingLeft moves toward positive X, as dash does, the opposite sign of knockback
                    if(facingLeft){
                        setFacing(-1);
                        setVelocityX(chaseSpeed);
                    }   else{
                        setFacing(1);
                        setVelocityX(-chaseSpeed);
                    }
                }
            }else{
                // In range, the boss idles or, when stunned, holds the still pose; both requests
                // are non-forced and wait for any locked animation to end, and they are skipped
                // during the pre-dash.
                if(preDashDelay<=0){
                    if(isStunned()){
                        playAnim(4);
                    }else {
                        playAnim(0);
                    }
                }
            }
            if (nextActionTimer > 0){
                nextActionTimer -= deltaTime;
                if (nextActionTimer <= 0){
                    if(isPlayerInRange()){
                        if(!isStunned()){
                            if(attackTimer <= 0) chooseAttack();
                        }
                    }

                    // Next decision comes in 0.1 to 1.1 seconds plus any windup just started, e.g.
                    // 0.3 to 1.3 seconds after a beam choice.
                    nextActionTimer = (float) (0.1f+Math.random() + attackTimer);
                }
            }
            if (attackTimer >0){
                attackTimer -= deltaTime;
                if (attackTimer <= 0){
                    // Windup over: the stored attack fires, then burst follow-ups chain before
                    // beam ones, each pushing the next decision back 0.4 seconds; when none are
                    // left, chooseShortAction may arm a warp or teleport.
                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft,shotX,shotY,attackEffect,attackDamage,attackKnockback,attackSpeed,attackLife,attackScale,attackFlag,shotCount,attackSpread);
                    if(burstShotsLeft > 0){
                        setAnimState((int)((float) Math.random()*4+10), true);
                        attackTimer = burstDelay;
                        nextActionTimer += 0.4f;
                        burstShotsLeft -= 1;
                    }else if(beamShotsLeft >0){
                        // Non-forced: ignored while a locked animation plays, and a no-op if state
                        // 14 is still current.
                        playAnim(14);
                        attackTimer = beamDelay;
                        nextActionTimer += 0.4f;
                        beamShotsLeft -= 1;
                    } else{
                        chooseShortAction();
                    }
                }
            }
            if (warpDelay > 0){
                warpDelay -= deltaTime;
                if (warpDelay <= 0){
                    warpAttack();
                    chooseAttackRange();
                    faceTarget();
                }
            }
            // Teleport delay ends in a 0.7 second pre-dash that cancels any pending attack and
            // follow-ups.
            if (teleportDelay > 0){
                teleportDelay -= deltaTime;
                if (teleportDelay <= 0){
                    preDashDelay = 0.7f;
                    attackTimer = 0;
                    burstShotsLeft = 0;
                    beamShotsLeft = 0;
                }
            }
            // The pose is forced every tick, the boss dashes whenever the player is within 450
            // units, and a new attackRange is picked when the pre-dash ends.
            if (preDashDelay > 0){
                preDashDelay -= deltaTime;
                setAnimState(5,true);

                if(isPlayerWithin(450)){
                    dash(1.5f);
                }
                if (preDashDelay <= 0){
                    chooseAttackRange();
                }
            }
            if (hurtTimer > 0){
                hurtTimer -= deltaTime;
            }

            if (flashTimer > 0){
                flashTimer -= deltaTime;
            }
            if (stunTimer > 0){
                stunTimer -= deltaTime;
            }
            buffEffect.setColor(1, 1, 1, oscillate(deltaTime, 0.75f, 0.25f, 1));
        }
        super.update(deltaTime);

    }
}
