/*
 * Drives a floating enemy that dashes along its facing without stopping. Through setPlayerHook it
 * spawns an attack at its current position at most once per second. update bobs the body, sets the
 * dash velocity unless a hit pause is running, and counts down the cooldown, flash and hit timers
 * before the base update. Hits knock it back and try the hurt clip, or call die once health is
 * gone. ContactEnemyListener clears the attackLocked flag that keeps the hurt clip from being cut
 * off.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class ContactEnemy extends BaseEnemy{
    protected float dashSpeed = 700;
    protected int animId=-1;
    protected int [] walkFrames = {4,4};
    protected int [] shootFrames = {8,9,10,11};

    protected int [] hurtFrames = {5, 5, 6, 6};
    protected int [] idleFrames = {0, 0, 1, 1, 2, 2, 1, 0};
    protected int [] dieFrames = {5, 6, 7, 7, 7, 7, 23};

    protected int stillFrame = 3;
    protected int fallFrame = 0;

    private boolean bobUp;
    private float bobAmount = 1;

    private float hitTimer;
    private float attackX, attackY;
    protected boolean attackLocked;

    /**
     * Seconds until setPlayerHook may spawn again; set to 1 on each spawn and counted down in
     * update.
     */
    private float shootCooldown;

    protected AnimatedSprite sprite;

    public ContactEnemy(){

        maxHealth = 15;
        health = 15f;
        scale = 1f;
        attackRange = 125;
        bulletArmor = 0f;  //reduce bullet damage
        missileArmor = 0f; //reduce missile damage
        contactDamage = 5;


        affectedByGravity = false;
        sprite = new AnimatedSprite(Assets.atlas.findRegion("emAndroid20"),250,250);

        setSize(100,100);
        addActor(sprite);

        sprite.setFrameRate(12);
        sprite.setListener(new ContactEnemyListener(this));
    }

    /**
     * Same 0.8 s phase clock as the other floaters, but it rises at 15 and sinks at 25.
     */
    private void bob(float deltaTime){
        if(bobUp){
            bobAmount += deltaTime;
            setVelocityY(15);
            if(bobAmount > 1){
                bobAmount = 1;
                bobUp = false;
            }
        }else{
            bobAmount -= deltaTime;
            setVelocityY(-25);
            if(bobAmount < 0.2f){
                bobAmount = 0.2f;
                bobUp = true;
            }
        }
    }

    @Override
    public void think() {
        if(handleDeath())return;

        // Snaps to X 2200 when facingLeft, else 1000, both at Y 380, before facing is
        // re-evaluated.
        if(facingLeft){
            setX(2200);
            setY(380);
        }else{
            setX(1000);
            setY(380);
        }
        faceTowardPlayer();
    }

    /**
     * setPlayerHook calls this just before spawning, so the attack starts from the enemy's
     * position at that moment.
     */
    public void resetAttack(){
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

    }

    public void faceTowardPlayer(){
        // Unlike the bullet enemy, there is no vertical check here. Any player within detectRange
        // to the right sets facingLeft, which update turns into +dashSpeed.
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
        world.onEnemyKilled(this);

        // Pushed 4000 against the walking direction on X, with 750 on Y.
        float xs = 4000;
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
     * Same lock rules as the other enemies: a matching id returns early, the lock drops non-forced
     * requests, and hurt (3) and shoot (10) set it. This file requests only 1, 3 and the forced 5.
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
        // A surviving hit stops the dash for 0.75 s; this class keeps no health-bar timer.
        if(health > 0){
            hitTimer = 0.75f;
            flashTimer = 0.1f;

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
    public void onMissileHit(Bullet2 bullet) {
        super.onMissileHit(bullet);

        if(health > 0){
            hitTimer = 0.75f;
            flashTimer = 0.1f;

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
    public void setPlayerHook(Player p){
        // The first call after the cooldown expires spawns an attack and restarts the cooldown at
        // 1 s. Calls within that second do nothing.
        if(shootCooldown <= 0) {
            resetAttack();
            world.spawnAttack(facingLeft, attackX, attackY, attackEffect, attackDamage, attackKnockback, attackSpeed, attackLife, attackScale, attackFlag, shotCount, attackSpread);
            shootCooldown = 1;
        }
    }

    @Override
    public void update(float deltaTime) {
        if(!dead){
            bob(deltaTime);
            // While hitTimer is positive, the knockback velocity is not overwritten here. Once
            // hitTimer reaches zero, the dash speed of 700 is reassigned every frame.
            if(hitTimer <= 0){
                tryPlayAnimation(1);
                if(facingLeft) {
                    setFacing(-1);
                    setVelocityX(dashSpeed);
                }else{
                    setFacing(1);
                    setVelocityX(-dashSpeed);
                }
            }

            if(shootCooldown > 0){
                shootCooldown -= deltaTime;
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
