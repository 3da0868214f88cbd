/*
 * Drives an enemy that moves along its facing at 200 while the player is out of horizontal range
 * and uses isInAir to pick its clip. When the player is close, it starts a random bite, walk or
 * spit attack clip on a random timer. update handles movement, then the timer that may call
 * startAttack, the delayed spawn, the health bar and the hit, hurt and flash countdowns, before
 * the base update. Hits show the health bar and try the hurt clip, or call die once health is
 * gone; any GameEvent triggers onStart.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.GameEvent;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class WaveEnemy2 extends BaseEnemy{
    protected float jumpSpeed = 200;
    protected int animId=-1;
    protected int [] idleFrames = {22};
    protected int [] biteFrames = {20,20,21,21};
    protected int [] walkFrames = {8,9,10,11};
    protected int [] spitFrames = {12,13,14,15};

    protected int [] hurtFrames = {5, 5, 6, 6};
    protected int [] jumpFrames = {0, 0, 1, 1, 2, 2, 1};
    protected int [] dieFrames = {5, 6, 7, 7, 7, 7, 23};

    protected int stillFrame = 22;
    protected int fallFrame = 0;
    /**
     * Serves as the attack-decision timer. update pins it at 0.75 while the enemy moves on the
     * ground, and on expiry it may call startAttack.
     */
    private float jumpCooldown = 0.75f;

    private float hitTimer;
    protected boolean attackLocked;
    private float attackX,attackY;
    private float shootTimer, effectTimer;

    protected AnimatedSprite sprite;

    public WaveEnemy2(){

        maxHealth = 50;
        health = 50f;
        scale = 1f;
        attackRange = 150f;
        bulletArmor = 1f;  //reduce bullet damage
        missileArmor = 0f; //reduce missile damage
        contactDamage = 5;
        // Starts nonzero, so the flash countdown in update runs from the moment the enemy is
        // created.
        flashTimer = 0.5f;

        sprite = new AnimatedSprite(Assets.atlas.findRegion("emAndroid18"),250,250);

        setSize(50,100);
        addActor(sprite);

        sprite.setFrameRate(12);
        sprite.setListener(new WaveEnemyListener(this));

        Assets.audio.playSound("eatk_wave");
    }

    /**
     * Horizontal only and inclusive: within 150 to either side.
     */
    private boolean isPlayerInRange(){
        float distance = player.getX() - getX();
        if(distance <= attackRange && distance >= -attackRange){
            return true;
        }

        return false;
    }

    private float getHealthRatio(){
        return health / maxHealth;
    }

    @Override
    public void think() {
        if(handleDeath())return;

        // Snaps X to 1500 when facingLeft, else 1700; facing itself is not re-evaluated here.
        if(facingLeft){
            setX(1500);
        }else{
            setX(1700);
        }
    }

    public void startAttack(){
        attackDamage = 15;
        attackSpeed = 500;
        attackScale = 0.25f;
        attackLife = 30;
        attackSpread = 0;
        attackFlag = true;
        attackX = getX();
        attackY = getY();

        attackEffect = "";
        attackSound = "eatk_atk";

        // Picks clip 10, 11 or 12 with equal odds. Math.random() in [0,1) is scaled to [10,13) and
        // truncated; for example, 0.7 gives 12.1, so 12 (spit).
        playAnimation((int)((float)Math.random() * 3f + 10f), true);
        shootTimer = 3f /20f; // shoot bullet after a short delay
    }

    /**
     * A player to the right within detectRange sets facingLeft, which update turns into
     * +jumpSpeed.
     */
    public void faceTowardPlayer(){
        float distance = player.getX() - getX();
        if(player.getX() > getX() && distance < detectRange && distance > 0){
            facingLeft = true;
            setFacing(-1);
        }else if(player.getX() < getX() && distance > -detectRange && distance < 0){
            facingLeft = false;
            setFacing(1);
        }
    }

    @Override
    protected void die() {
        super.die();

        playAnimation(5, true);
        world.hideHealthBar();
        world.onEnemyKilled(this);

        // The death push is against the walking direction: walking with facingLeft set is +X,
        // while this gives -1000, plus 750 on Y.
        float xs = 1000;
        if(facingLeft){
            xs *= -1;
        }

        setVelocityX(xs);
        setVelocityY(750);
    }

    public void onFrame(int frame){

    }

    /**
     * Ids differ from the other enemies. 0 loops the jump frames, 1 loops the single frame 22, and
     * 10 to 12 play bite, walk or spit once and set the lock.
     */
    protected void playAnimation(int animId, boolean forced){
        if(this.animId == animId)return;

        if(attackLocked){
            if(forced){
                attackLocked = false;
            }else{
                return;
            }
        }

        int old = this.animId;
        this.animId = animId;

        switch (animId){
            case 0:
                sprite.playFrames(jumpFrames, true);
                break;
            case 1:
                sprite.playFrames(idleFrames, true);
                break;
            case 2:
                sprite.showFrame(stillFrame);
                break;
            case 3:
                sprite.playFrames(hurtFrames, false);
                attackLocked = true;
                break;
            case 4:
                sprite.showFrame(fallFrame);
                break;
            case 5:
                sprite.playFrames(dieFrames,false);
                break;
            case 10:
                sprite.playFrames(biteFrames,false);
                attackLocked = true;
                break;
            case 11:
                sprite.playFrames(walkFrames,false);
                attackLocked = true;
                break;
            case 12:
                sprite.playFrames(spitFrames,false);
                attackLocked = true;
                break;

            default :
                this.animId = old;
        }

    }

    @Override
    public void onBulletHit(Bullet bullet) {

        super.onBulletHit(bullet);
        if(health > 0){
            hitTimer = 0.75f;
            flashTimer = 0.1f;

            effectTimer = 3f; //show healthbar

            onFrame(bullet.getKnockback());

            tryPlayAnimation(3);
        }else{
            die();
        }
    }

    public void setWorld(EffectSpawner world){
        this.world = world;
    }

    @Override
    public void setPlayerHook(Player p){

    }

    @Override
    public void handleEvent(GameEvent event){
        onStart();
    }

    @Override
    public void onMissileHit(Bullet2 bullet) {
        super.onMissileHit(bullet);

        if(health > 0){
            hitTimer = 0.75f;
            flashTimer = 0.1f;

            effectTimer = 3f; //show healthbar

            onFrame(bullet.getKnockback());

            tryPlayAnimation(3);
        }else{
            die();
        }
    }

    public void setPlayer(Player p){
        player = p;
    }

    protected void tryPlayAnimation(int animId){
        playAnimation(animId, false);
    }

    @Override
    public void update(float deltaTime) {
        if(!dead){
            if(!isPlayerInRange()){

                if(hitTimer<=0) {

                    // On the ground it sets X velocity along its facing and pins jumpCooldown at
                    // 0.75 each frame, so attack decisions only count down in range or while
                    // airborne. In the air it holds the still frame.
                    if(!isInAir()){
                        tryPlayAnimation(1);

                        if (facingLeft) {
                            setFacing(-1);
                            setVelocityX(jumpSpeed);
                        } else {
                            setFacing(1);
                            setVelocityX(-jumpSpeed);
                        }
                        jumpCooldown = 0.75f;
                    }else{
                        tryPlayAnimation(2);
                    }
                }
            }else{
                // In range, X velocity is left untouched and only the clip depends on isInAir.
                if(!isInAir()){
                    tryPlayAnimation(0);
                } else {
                    tryPlayAnimation(2);
                }
            }

            if(jumpCooldown > 0){
                jumpCooldown -= deltaTime;
                if(jumpCooldown <= 0){
                    // An attack needs the player in range, no stun and no shot still pending.
                    if(isPlayerInRange() && !isStunned() && shootTimer <= 0){
                        startAttack();
                    }
                    // The next check comes after a random 0.25 to 1.25 s plus any pending shot
                    // delay; right after startAttack that is 0.4 to 1.4 s.
                    jumpCooldown = (float)( Math.random() * 1f + 0.25f + shootTimer);
                }
            }

            if(shootTimer > 0){
                shootTimer -= deltaTime;
                // Fires once as the timer crosses zero, using the position stored by startAttack.
                if(shootTimer <= 0){
                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft, attackX, attackY, attackEffect, attackDamage, attackKnockback, attackSpeed, attackLife, attackScale, attackFlag, shotCount, attackSpread);
                }
            }

            if(effectTimer > 0){
                effectTimer -= deltaTime;
                world.showHealthBar(getHealthRatio(), getX(), getTop() + 40);
                if(effectTimer <= 0){
                    world.hideHealthBar();
                }
            }

            if(hitTimer > 0){
                hitTimer -= deltaTime;
            }

            // hurtTimer is inherited, and this class counts it down alongside its own timers.
            if(hurtTimer > 0){
                hurtTimer -= deltaTime;
            }

            if(flashTimer > 0){
                flashTimer -= deltaTime;
            }
        }

        // Runs every frame, dead or alive.
        super.update(deltaTime);
    }

}
