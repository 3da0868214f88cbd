/*
 * Drives a sturdier floating enemy that walks along its facing, hovers once the player is within
 * horizontal range, and fires a delayed attack on a random timer. When shot, it has a chance to
 * leap back. update bobs the body and chooses walk or idle unless a hit pause or leap is running.
 * It then runs the decision and shot timers, applies the leap push and maintains the health bar
 * before the base update. playAnimation and LeapEnemyListener share attackLocked so hurt and
 * attack clips finish before looping clips take over.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class LeapEnemy extends BaseEnemy{
    protected float moveSpeed = 350;
    protected int animId=-1;
    protected int [] walkFrames = {3,3};
    protected int [] shootFrames = {8,9,10,11};

    protected int [] hurtFrames = {5, 5, 6, 6};
    protected int [] idleFrames = {0, 0, 1, 1, 2, 2, 1, 0};
    protected int [] dieFrames = {5, 6, 7, 7, 7, 7, 23};

    protected int stillFrame = 3;
    protected int fallFrame = 0;

    private boolean bobUp;
    private float bobAmount = 1;

    private float decisionTimer = 0.25f;

    private float hitTimer;
    /**
     * Remaining leap time. While it is positive, update forces the hurt clip, pushes the enemy
     * every frame and suppresses walk and idle requests.
     */
    private float leapTimer;
    private float effectTimer;
    private float attackX, attackY;
    protected boolean attackLocked;

    private float shootTimer;

    protected AnimatedSprite sprite;

    public LeapEnemy(){

        maxHealth = 120;
        health = 120f;
        scale = 1f;
        attackRange = 120f;
        bulletArmor = 2f;  //reduce bullet damage
        missileArmor = 1f; //reduce missile damage
        contactDamage = 5;


        affectedByGravity = false;
        sprite = new AnimatedSprite(Assets.atlas.findRegion("emAndroid20"),250,250);

        setSize(50,100);
        addActor(sprite);

        sprite.setFrameRate(12);
        sprite.setListener(new LeapEnemyListener(this));
    }

    /**
     * Horizontal only and inclusive: with attackRange 120, distances from -120 to 120 count as in
     * range.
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
     * Symmetric bob at 20 up and 20 down, with bobAmount as a 0.8 s phase clock between 0.2 and 1.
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
     * Stores a 10-damage attack and the current position, then forces the attack clip. The spawn
     * is queued 0.15 s later (3/20) for update to fire.
     */
    public void startAttack(){
        attackDamage = 10;
        attackSpeed = 500;
        attackScale = 0.25f;
        attackLife = 30;
        attackSpread = 0;
        attackFlag = true;
        attackX = getX();
        attackY = getY();

        attackEffect = "";
        attackSound = "eatk_atk";

        playAnimation(10, true);
        shootTimer = 3f /20f; // shoot bullet after a short delay
    }

    /**
     * Does nothing while a leap is already running. Otherwise a roll of Math.random()*100 at or
     * below 20, about one in five, starts a 0.4 s leap. It also sets hitTimer to 2 s, which keeps
     * walking suppressed for 1.6 s after the push ends.
     */
    public void startLeap(){
        if(leapTimer > 0) return;

        if((float)Math.random()*100f <= 20f){
            leapTimer = 0.4f;
            hitTimer = 2f;
        }
    }

    public void faceTowardPlayer(){
        float distance = player.getX() - getX();
        // No vertical check here. A player to the right within detectRange sets facingLeft, which
        // update turns into +moveSpeed.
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

        // Pushed 3000 against the walking direction, with 750 on Y.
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
     * A forced request for the clip already playing returns early, so the leap's per-frame
     * playAnimation(3, true) does not restart the hurt clip.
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
        if(health > 0){
            hitTimer = 0.75f;
            flashTimer = 0.1f;

            effectTimer = 3f; //show healthbar

            // This call must follow the hitTimer assignment above; otherwise the 0.75 s would
            // overwrite the 2 s set by a successful leap.
            startLeap(); //20% chance to leap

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

        // Missile hits never start a leap; only onBulletHit calls startLeap.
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

                // Walking requires both the hit pause and the leap to be over. While walking,
                // decisionTimer is pinned at 0.25, so decisions only count down after the player
                // stays in range.
                if(hitTimer<=0 && leapTimer <= 0) {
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
                // Idle is not requested during a leap, which keeps the forced hurt clip current.
                if(leapTimer <= 0){
                    tryPlayAnimation(0);
                }
            }

            if(decisionTimer > 0){
                decisionTimer -= deltaTime;
                if(decisionTimer <= 0){
                    if(isPlayerInRange() && shootTimer <= 0){
                        startAttack();
                    }
                    // The next decision comes after a random 1 to 3 s plus any pending shot delay;
                    // just after startAttack that is 1.15 to 3.15 s.
                    decisionTimer = (float)( Math.random() * 2 + 1 + shootTimer);
                }
            }

            if(shootTimer > 0){
                shootTimer -= deltaTime;
                if(shootTimer <= 0){
                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft, attackX, attackY, attackEffect, attackDamage, attackKnockback, attackSpeed, attackLife, attackScale, attackFlag, shotCount, attackSpread);
                }
            }

            // Applied after the decision and shot logic. Each leap frame re-forces the hurt clip
            // and sets X velocity to 750 against the walking direction, which is -750 when
            // facingLeft.
            if(leapTimer > 0){
                leapTimer -= deltaTime;
                playAnimation(3, true);
                knockback(750);
            }

            if(effectTimer > 0){
                effectTimer -= deltaTime;
                // Redrawn each frame at the current ratio; for example, 60 of 120 health gives
                // 0.5.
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

        // Runs every frame, dead or alive.
        super.update(deltaTime);
    }

}
