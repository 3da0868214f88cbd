/*
 * Drives a floating enemy that walks along its facing until the player is within horizontal attack
 * range. Once the player is in range it idles and fires a delayed three-shot attack on a random
 * decision timer. update bobs the body, picks walk or idle, then counts down the decision, shot,
 * health-bar, flash and hit timers before the base update. Hits pause walking and show the health
 * bar, or call die once health is gone. playAnimation and BulletEnemyListener share attackLocked
 * so hurt and shoot clips finish first.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class BulletEnemy extends BaseEnemy{
    protected float moveSpeed = 500;
    protected int animId=-1;
    protected int [] walkFrames = {3,3};
    protected int [] shootFrames = {16,17,18,19,19};

    protected int [] hurtFrames = {5, 5, 6, 6};
    protected int [] idleFrames = {0, 0, 1, 1, 2, 2, 1, 0};
    protected int [] dieFrames = {5, 6, 7, 7, 7, 7, 23};

    protected int stillFrame = 3;
    protected int fallFrame = 0;

    private boolean bobUp;
    private float bobAmount = 1;

    private float decisionTimer = 0.25f;

    private float hitTimer;
    private float effectTimer;
    /**
     * Spawn point captured by startAttack, so the delayed shot leaves from where the attack began
     * rather than where the enemy has since bobbed or moved.
     */
    private float shotX, shotY;
    protected boolean attackLocked;

    private float shootTimer;

    protected AnimatedSprite sprite;

    public BulletEnemy(){

        maxHealth = 15;
        health = 15f;
        scale = 1f;
        attackRange = 420f;
        bulletArmor = 0f;  //reduce bullet damage
        missileArmor = 0f; //reduce missile damage
        contactDamage = 5;


        affectedByGravity = false;
        sprite = new AnimatedSprite(Assets.atlas.findRegion("emAndroid18"),250,250);

        setSize(50,100);
        addActor(sprite);

        sprite.setFrameRate(12);
        sprite.setListener(new BulletEnemyListener(this));
    }

    /**
     * Horizontal distance only, inclusive at both ends: with attackRange 420, a distance of -420
     * is in range and -421 is not.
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


    /**
     * Uses bobAmount as a phase clock. Starting at 1 with bobUp false, it moves down at 20 for 0.8
     * s until bobAmount drops under 0.2, then up at 20 for 0.8 s until it passes 1.
     */
    private void bob(float deltaTime){
        if(bobUp){
            bobAmount += deltaTime;
            setVelocityY(20);
            if(bobAmount > 1){
                bobAmount = 1;
                bobUp = false;
            }
        }else{
            bobAmount -= deltaTime;
            setVelocityY(-20);
            if(bobAmount < 0.2f){
                bobAmount = 0.2f;
                bobUp = true;
            }
        }
    }

    @Override
    public void think() {
        if(handleDeath())return;

        if(facingLeft){
            setX(1000);
        }else{
            setX(2200);
        }
        faceTowardPlayer();
    }

    /**
     * Loads the parameters that update later passes to spawnAttack and forces the shoot clip even
     * over a hurt clip. The shots themselves wait for shootTimer (0.2 s) to run out in update.
     */
    public void startAttack(){
        attackDamage = 15;
        attackSpeed = 500;
        attackScale = 5f;
        attackLife = 40;
        attackSpread = 0;
        attackFlag = true;
        shotX = getX();
        shotY = getY();

        attackEffect = "eatk_bullet_pink";
        attackSound = "eatk_finger";

        shotCount = 3;

        playAnimation(10, true);
        shootTimer = 2f /10f; // shoot bullet after a short delay
    }

    public void faceTowardPlayer(){
        // Turns only when player.getY() - getY() is under stompRange. A player to the right within
        // detectRange sets facingLeft, which update turns into +moveSpeed. A player at exactly the
        // same X leaves facing unchanged.
        if(player.getY() - getY() < stompRange) {
            float distance = player.getX() - getX();
            if (player.getX() > getX() && distance < detectRange && distance > 0) {
                facingLeft = true;
                setFacing(-1);
            } else if (player.getX() < getX() && distance > -detectRange && distance < 0) {
                facingLeft = false;
                setFacing(1);
            }
        }
    }

    @Override
    protected void die() {
        super.die();

        playAnimation(5, true);
        world.hideHealthBar();
        world.onEnemyKilled(this);

        // Pushed against the walking direction: -3000 when facingLeft, +3000 otherwise, with 750
        // on Y.
        float xs = 3000;
        if(facingLeft){
            xs *= -1;
        }

        setVelocityX(xs);
        setVelocityY(750);

        Assets.audio.playSound("enemy_die");
    }

    public void knockback(int force){
        if(facingLeft){
            setVelocityX(-force);
        }else{
            setVelocityX(force);
        }
    }

    /**
     * Returns at once if the clip is already current, even when forced. While attackLocked holds,
     * non-forced requests are dropped and forced ones clear the lock. Hurt (3) and shoot (10) set
     * the lock, and the listener clears it at clip end. For example, update's per-frame idle
     * request is ignored until the shoot clip finishes.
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

        // An id with no case restores the previous value, so animId keeps matching what the sprite
        // is showing.
        int old = this.animId;
        this.animId = animId;

        switch (animId){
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
                sprite.playFrames(shootFrames,false);
                attackLocked = true;
                break;

            default :
                this.animId = old;
        }

    }

    @Override
    public void onBulletHit(Bullet bullet) {

        super.onBulletHit(bullet);
        // Health is read after the base handler has run. A surviving hit pauses walking for 0.75 s
        // and shows the health bar for 3 s. The hurt clip is skipped if a shoot clip holds the
        // lock.
        if(health > 0){
            hitTimer = 0.75f;
            flashTimer = 0.1f;

            effectTimer = 3f; //show healthbar

            knockback(bullet.getKnockback());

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
    public void onMissileHit(Bullet2 bullet) {
        super.onMissileHit(bullet);

        if(health > 0){
            hitTimer = 0.75f;
            flashTimer = 0.1f;

            effectTimer = 3f; //show healthbar

            knockback(bullet.getKnockback());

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
            bob(deltaTime);
            if(!isPlayerInRange()){

                // Walking pins decisionTimer at 0.25 every frame, so a decision only fires after
                // the player has stayed in range for 0.25 s.
                if(hitTimer<=0) {
                    tryPlayAnimation(1);
                    decisionTimer = 0.25f;
                    if (facingLeft) {
                        setFacing(-1);
                        setVelocityX(moveSpeed);
                    } else {
                        setFacing(1);
                        setVelocityX(-moveSpeed);
                    }
                }
            }else{
                tryPlayAnimation(0);
            }

            if(decisionTimer > 0){
                decisionTimer -= deltaTime;
                if(decisionTimer <= 0){
                    // No new attack starts while a previous shot is still queued.
                    if(isPlayerInRange() && shootTimer <= 0){
                        startAttack();
                    }
                    // The next decision comes after a random 0.5 to 2.5 s plus any pending shot
                    // delay; just after startAttack that is 0.7 to 2.7 s.
                    decisionTimer = (float)( Math.random() * 2 + 0.5f + shootTimer);
                }
            }

            if(shootTimer > 0){
                shootTimer -= deltaTime;
                if(shootTimer <= 0){
                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft, shotX, shotY, attackEffect, attackDamage, attackKnockback, attackSpeed, attackLife, attackScale, attackFlag, shotCount, attackSpread);
                }
            }

            if(effectTimer > 0){
                effectTimer -= deltaTime;
                // Redrawn each frame at the current ratio, 40 above the top edge; for example, 9
                // of 15 health gives 0.6.
                world.showHealthBar(getHealthRatio(), getX(), getTop() + 40);
                if(effectTimer <= 0){
                    world.hideHealthBar();
                }
            }

            if(flashTimer > 0){
                flashTimer -= deltaTime;
            }

            if(hitTimer > 0){
                hitTimer -= deltaTime;
            }
        }

        // Runs on every frame, dead or alive.
        super.update(deltaTime);
    }

}
