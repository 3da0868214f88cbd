/*
 * Drives a flying boss as a frame-by-frame state machine: update counts down timers for attacks,
 * warps, charges, stuns and a floating health bar, and spawns the queued projectile through world
 * when attackTimer expires. startAttack rolls an attack from the player's distance, stores its
 * settings and arms the wind-up; once the shot lands, chooseNextAction may queue a warp or a
 * pre-charge leading into a 0.7 s dash. changeState ties numeric states to frame lists and locks
 * one-shot animations until DamageBossListener reports their end. Each surviving hit stuns, knocks
 * back, queues a counter move and shows the health bar above the boss for 3 s; setPlayer and
 * setWorld supply player and world.
 */
package com.melvevio.games.superplatformer.enemy;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class DamageBoss extends BaseEnemy {

    protected AnimatedSprite sprite;

    protected float moveSpeed = 700;
    /**
     * -1 is no handled state, so the first changeState with a real state always plays its frames.
     */
    protected int state = -1;

    /**
     * Sprite-sheet indices; a repeated index keeps that frame up for one more tick.
     */
    protected int[] moveFrames = {4, 4};
    protected int[] idleFrames = {0, 0, 1, 1, 2, 2, 1, 0};
    protected int[] attackAFrames = {8, 9, 10, 11};
    protected int[] attackBFrames = {12, 13, 14, 15};
    protected int[] attackCFrames = {29, 29, 30, 30};
    protected int[] beamFrames = {24, 25, 26, 26};
    protected int[] meteorFrames = {16, 17, 18, 18};
    protected int[] darkBallFrames = {19, 20, 21, 21, 21, 21};
    protected int[] hurtFrames = {5, 5, 6, 6};
    protected int[] deathFrames = {5, 6, 7, 7, 7, 7, 23};
    protected int[] warpFrames = {22, 22};
    protected int singleFrame = 27;
    protected int stunFrame = 31;

    /**
     * Swings between 0.2 and 1 in updatePulse and marks when the bob turns around.
     */
    private float pulseAlpha = 1;
    /**
     * Non-private so DamageBossListener can clear it; while set, only overriding changeState calls
     * switch the animation.
     */
    protected boolean animationLocked;
    /**
     * Blocks the walk toward the player while positive: 0.4 s after a warp, 0.75 s after any hit.
     */
    private float stunTimer;

    /**
     * Spawn point recorded when an attack is picked, reused for the delayed shot and all barrage
     * follow-ups.
     */
    private float attackStartX;
    private float attackStartY;
    /**
     * Pending wind-up; while positive no new attack starts and warpAttack returns without moving.
     */
    private float attackTimer;
    /**
     * Delays before a warp and before a charge, and the charge length; update counts each down.
     */
    private float repositionTimer;
    private float preChargeTimer;
    private float chargeTimer;

    private int[] attackRanges = {125, 450};

    /**
     * Countdown to the next attack decision, first due 0.25 s in.
     */
    private float nextActionTimer = 0.25f;
    /**
     * Time left on the floating health bar; each surviving hit sets it to 3 s.
     */
    private float healthBarTimer;
    private Image damageEffect;

    /**
     * Spacing between barrage shots and the number still to come after the current one.
     */
    private float barrageInterval;
    private int barrageRemaining;
    private boolean pulseRising;

    public DamageBoss() {

        maxHealth = 900;
        health = maxHealth;

        scale = 1;
        // Flooring Math.random()*2 yields index 0 or 1, an even pick of 125 or 450.
        attackRange = attackRanges[(int) Math.floor(Math.random() * attackRanges.length)];

        bulletArmor = 2;
        missileArmor = 2;

        contactDamage = 10;

        damageEffect = new Image(Assets.atlas.findRegion("effect_damage"));
        addActor(damageEffect);

        // Gravity is off, so vertical motion here comes from the ±20 bob and the death launch.
        affectedByGravity = false;
        isBoss = true;

        sprite = new AnimatedSprite(Assets.atlas.findRegion("emFrieza"), 250, 250);
        setSize(50, 100);
        addActor(sprite);

        sprite.setFrameRate(12);

        sprite.setListener(new DamageBossListener(this));

    }

    /**
     * Moves to one of four fixed x positions from a coin flip and the facing, forces the warp
     * frames and a 0.4 s stun so update doesn't resume walking at once. Does nothing while a shot
     * is pending, keeping that shot's captured point valid. The 1850/1350 pair also sets
     * attackRange to 150, and an independent 25% roll pulls the next attack decision in to 0.1 s.
     */
    private void warpAttack() {
        if (attackTimer > 0) return;

        changeState(2,true);
        Assets.audio.playSound("eatk_warp");
        stunTimer =0.4f;

        if ((float) Math.random() * 100 >= 50) {
            if (facingLeft) {
                setX(2050);
            } else {
                setX(1150);
            }
        } else {
            if (facingLeft) {
                setX(1850);
            } else {
                setX(1350);
            }
            attackRange = 150;
        }
        if ((float) Math.random() * 100 <= 25) {
            nextActionTimer = 0.1f;
        }
    }


    /**
     * True when player.getX() minus getX() lies within plus or minus attackRange, both ends inclusive.
     */
    private boolean isPlayerInRange() {
        float dist = player.getX() - getX();
        return dist <= attackRange && dist >= -attackRange;
    }

    /**
     * Signed x gap, positive with the player to the right.
     */
    private float distanceToPlayer() {
        return player.getX() - getX();
    }

    /**
     * Even odds of 125 or 450, overridden to 125 when the player is within 400; a gap of 350
     * always ends at 125.
     */
    private void pickAttackRange() {
        if ((float) Math.random() * 100 >= 50) {
            attackRange = 125;
        } else {
            attackRange = 450;
        }
        if (isPlayerWithin(400)) {
            attackRange = 125;
        }
    }

    private float getHealthRatio(){
        return health/maxHealth;
    }

    /**
     * Both bounds inclusive: range 450 accepts gaps from -450 to 450.
     */
    private boolean isPlayerWithin(int range) {
        return distanceToPlayer() <=range && distanceToPlayer() >= -range;
    }

    /**
     * pulseAlpha changes by delta per second, so each 0.8-wide leg takes about 0.8 s, moving down
     * at 20 and then up at 20.
     */
    private void updatePulse(float delta) {
        if (pulseRising) {
            pulseAlpha += delta;
            setVelocityY(20);
            if (pulseAlpha > 1) {
                pulseAlpha = 1;
                pulseRising = false;
            }
        } else {
            pulseAlpha -= delta;
            setVelocityY(-20);
            if (pulseAlpha < 0.2f) {
                pulseAlpha = 0.2f;
                pulseRising = true;
            }
        }
    }

    /**
     * facingLeft is set by facePlayer when the player is to the right, so its positive velocity
     * heads at the player; at factor 1.5 the dash speed is 1050.
     */
    private void chargeAtPlayer(float speedFactor) {
        if (facingLeft){
            setFacing(-1);
            setVelocityX(moveSpeed*speedFactor);
        }else{
            setFacing(1);
            setVelocityX(-moveSpeed*speedFactor);
        }
    }

    /**
     * Zeroing attackTimer and the barrage lets warpAttack's guard pass; the warp is followed by a
     * new range and facing. handleDeath returning true stops everything.
     */
    @Override
    public void think() {
        if (handleDeath()) return;
        attackTimer = 0;
        barrageRemaining = 0;
        warpAttack();
        pickAttackRange();
        facePlayer();
    }

    /**
     * Sets up an attack and arms attackTimer; update spawns the projectile when the timer expires,
     * using the values stored here.
     */
    public void startAttack() {

        if (isPlayerWithin(200)) {
            // Within 200, 85% of rolls give a close attack with a 0.15 s wind-up: 40% state 10 and
            // 30% state 11 at 15 damage, 30% state 12 at 10 damage.
            if ((float) Math.random() * 100 >= 15) {
                attackSpeed = 500;
                attackScale = 0.25f;
                attackLife = 30;
                attackSpread = 0f;
                attackFlag = true;
                attackStartX = getX();
                attackStartY = getY();
                attackEffect = "";
                attackSound = "eatk_atk";

                float num = (float)Math.random()*100;
                if (num >= 60) {
                    attackDamage = 15;
                    changeState(10,true);
                }else if (num >= 30) {
                    attackDamage = 15;
                    changeState(11,true);
                }else {
                    attackDamage = 10;
                    changeState(12,true);
                }
                attackTimer = 0.15f;
            } else {
                // Non-overriding, so a locked animation keeps playing instead of this still frame;
                // hurtTimer is set regardless.
                setState(4);
                hurtTimer = 1.5f;
            }
        } else {

            // Beyond 200: 50% beam barrage, 25% meteor, 15% dark ball, 10% a 1 s pause.
            float num = (float)Math.random()*100;
            if (num >= 50){
                attackDamage = 20;
                attackSpeed = 500;
                attackScale = 5;
                attackLife = 40;
                attackSpread = 0;
                attackFlag = true;
                attackStartX = getX();
                attackStartY = getY();
                attackEffect = "eatk_bullet_pink";
                attackSound = "eatk_finger";
                // Truncating Math.random()*3 gives 0 to 2 extra beams, one to three shots in all.
                barrageRemaining = (int) ((float) Math.random() * 3);
                barrageInterval = 0.25f;
                changeState(14,true);
                attackTimer = 0.2f;
            }else if (num >= 25){
                attackDamage = 25;
                attackSpeed = 400;
                attackScale = 5;
                attackLife = 70;
                attackSpread = 0;
                attackFlag = true;
                attackStartX = getX();
                attackStartY = getY();
                attackEffect = "eatk_metoer_pink";
                attackSound = "eatk_beam";
                changeState(15,true);
                attackTimer = 0.2f;
            }else if (num >= 10){
                attackDamage = 30;
                attackSpeed = 350;
                attackScale = 5;
                attackLife = 75;
                attackSpread = 0;
                attackFlag = true;
                attackStartX = getX();
                attackStartY = getY();
                attackEffect = "eatk_darkball";
                attackSound ="hero_multi";
                changeState(16,true);
                attackTimer = 0.4f;
            }else{
                setState(4);
                hurtTimer = 1;
            }
        }
    }

    /**
     * Skipped while a pre-charge or warp is queued. Within 200, 30% queue a pre-charge, 40% a warp
     * 0.5 s out, and 30% nothing; farther away, roughly half the time a warp 0.5 s out.
     */
    public void chooseNextAction() {
        if (preChargeTimer > 0 || repositionTimer > 0) return;

        if (isPlayerWithin(200)) {
            float roll = (float)Math.random() * 100;
            if (roll >= 70) {
                preChargeTimer = 0.5f;
            }else if (roll >= 30) {
                repositionTimer = 0.5f;
            }
        }else{
            if((float)Math.random()*100 <= 50){
                repositionTimer = 0.5f;
            }
        }
    }

    /**
     * Only a nonzero gap inside detectRange turns the boss, so the old facing stays at distance 0
     * or past detectRange. The player to the right sets facingLeft with facing -1, which the
     * velocity code depends on.
     */
    public void facePlayer () {

        float dist = player.getX() - getX();

        if (player.getX() > getX() && dist < detectRange && dist > 0) {
            facingLeft = true;
            setFacing(-1);
        } else if (player.getX() < getX() && dist > -detectRange && dist < 0) {
            facingLeft = false;
            setFacing(1);
        }
    }

    /**
     * Forces the death frames, hides the health bar, reports the kill, and throws the body up at
     * 750 and sideways at 3000 toward the side away from the player.
     */
    @Override
    protected void die() {
        super.die();
        changeState(6,true);
        world.hideHealthBar();
        world.onEnemyKilled(this);

        if (facingLeft) {
            setVelocityX(-3000);
        }else{
            setVelocityX(3000);
        }

        setVelocityY(750);
        Assets.audio.playSound("enemy_die");
    }

    @Override
    public void setPlayerHook(Player player) {

    }

    /**
     * Per frame: walk or idle, attack decision, queued shot, warp, pre-charge and charge timers,
     * the floating health bar, then stun, flash and hurt countdowns before the base update. Once
     * dead only the base update runs.
     */
    @Override
    public void update(float delta) {

        if (dead) {
            super.update(delta);
            return;
        }

        updatePulse(delta);

        // Resetting nextActionTimer to 0.25 each chasing frame holds off attack decisions until
        // 0.25 s after the player enters range.
        if (!isPlayerInRange()) {
            if (stunTimer <= 0 && chargeTimer<=0 && repositionTimer<=0){
                setState(1);
                nextActionTimer = 0.25f;

                if (facingLeft) {
                    setFacing(-1);
                    setVelocityX(moveSpeed);
                } else {
                    setFacing(1);
                    setVelocityX(-moveSpeed);
                }
            }

        } else {
            // A running charge keeps its own frame; otherwise idle or, when stunned, the still
            // frame, and neither interrupts a locked animation.
            if (chargeTimer <=0){
                if (isStunned()) {
                    setState(4);
                } else {
                    setState(0);
                }
            }
        }

        if (nextActionTimer > 0) {
            nextActionTimer -= delta;
            if (nextActionTimer <= 0) {
                if (isPlayerInRange() && !isStunned()) {
                    if (attackTimer<=0){
                        startAttack();
                    }
                }
                // Next decision 0.5 to 1.5 s out plus any wind-up just armed; a dark ball with
                // attackTimer 0.4 lands it between 0.9 and 1.9 s.
                nextActionTimer = (float) (Math.random() * 1 + 0.5f + attackTimer);
            }
        }

        if (attackTimer > 0) {
            attackTimer -= delta;
            // Spawns the stored attack. Remaining barrage shots are re-armed 0.25 s apart from the
            // same start point while the next decision is pushed 0.4 s later; barrageRemaining 1
            // gives shots at 0.2 and 0.45 s. After the final shot chooseNextAction may queue a
            // warp or charge.
            if (attackTimer <= 0) {
                Assets.audio.playSound(attackSound);
                world.spawnAttack(facingLeft, attackStartX, attackStartY, attackEffect, attackDamage, attackKnockback, attackSpeed, attackLife, attackScale, attackFlag, shotCount, attackSpread);
                if (barrageRemaining > 0) {
                    setState(14);
                    attackTimer = barrageInterval;
                    nextActionTimer += 0.4f;
                    barrageRemaining--;
                }else{
                    chooseNextAction();
                }
            }
        }

        if(repositionTimer>0){
            repositionTimer -= delta;
            // If a shot is pending the warp itself is skipped, but range and facing still update.
            if(repositionTimer <=0){
                warpAttack();
                pickAttackRange();
                facePlayer();
            }
        }

        if(preChargeTimer>0){
            preChargeTimer -=delta;
            if(preChargeTimer<=0){
                chargeTimer = 0.7f;
            }
        }

        // Every charge frame forces the stun frame and dashes only with the player within 450;
        // past that no velocity is set here. A fresh range is chosen once the charge ends.
        if(chargeTimer>0){
            chargeTimer -= delta;
            changeState(5,true);

            if(isPlayerWithin(450)){
                chargeAtPlayer(1.5f);
            }

            if(chargeTimer<=0){
                pickAttackRange();
            }
        }

        // health bar follows the boss while the timer runs
        if(healthBarTimer>0){
            healthBarTimer -= delta;
            // Re-sent every frame with the current ratio and position at getTop()+60, so the bar
            // tracks both health and movement; hidden once when the 3 s from the last hit run out.
            world.showHealthBar(getHealthRatio(), getX(), getTop() +60);

            if(healthBarTimer<=0){
                world.hideHealthBar();
            }
        }

        if (hurtTimer > 0) hurtTimer -= delta;

        if (flashTimer > 0) {
            flashTimer -= delta;
        }

        if (stunTimer > 0) {
            stunTimer -= delta;
        }

        damageEffect.setColor(1, 1, 1, oscillate(delta, 0.8f, 0.2f, 1));

        super.update(delta);
    }

    /**
     * Sets x velocity toward the side away from the player: negative when facingLeft, meaning the
     * player is to the right.
     */
    public void knockback(int force) {
        if (facingLeft) {
            setVelocityX(-force);
        } else {
            setVelocityX(force);
        }
    }

    /**
     * Same-state calls return early, so per-frame requests don't call playFrames again. A locked
     * animation blocks non-overriding calls; overriding ones clear the lock. 0 and 1 loop, 2, 3,
     * 10 to 12 and 14 to 16 play once and lock, 4 and 5 show one frame, 6 plays death frames
     * unlocked, and an unknown number reverts to the previous state without touching the sprite.
     */
    protected void changeState(int newState, boolean overrideLocked) {

        if (state == newState) return;

        if (animationLocked) {
            if (!overrideLocked) {
                return;
            } else {
                animationLocked = false;
            }
        }

        int lastState = state;
        state = newState;

        switch (state) {
            case 0:
                sprite.playFrames(idleFrames, true);
                break;
            case 1:
                sprite.playFrames(moveFrames, true);
                break;
            case 10:
                sprite.playFrames(attackAFrames, false);
                animationLocked = true;
                break;
            case 11:
                sprite.playFrames(attackBFrames, false);
                animationLocked = true;
                break;
            case 12:
                sprite.playFrames(attackCFrames, false);
                animationLocked = true;
                break;
            case 14:
                sprite.playFrames(beamFrames, false);
                animationLocked = true;
                break;
            case 15:
                sprite.playFrames(meteorFrames, false);
                animationLocked = true;
                break;
            case 16:
                sprite.playFrames(darkBallFrames, false);
                animationLocked = true;
                break;
            case 3:
                sprite.playFrames(hurtFrames, false);
                animationLocked = true;
                break;
            case 4:
                sprite.showFrame(singleFrame);
                break;
            case 5:
                sprite.showFrame(stunFrame);
                break;
            case 2:
                sprite.playFrames(warpFrames, false);
                animationLocked = true;
                break;
            case 6:
                sprite.playFrames(deathFrames, false);
                break;
            default:
                state = lastState;
        }
    }


    /**
     * A surviving bullet hit stuns 0.75 s, flashes 0.1 s, knocks back, shows the health bar for 3
     * s and queues a pre-charge 1 s out unless one is pending; a fatal hit calls die.
     */
    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);
        if (health > 0) {

            stunTimer = 0.75f;
            flashTimer = 0.1f;

            if (preChargeTimer<=0){
                preChargeTimer = 1f;
            }
            healthBarTimer =3f;

            knockback(bullet.getKnockback());
            // The hurt frames play only if isStunned is false and no animation is locked.
            if (!isStunned()) {
                setState(3);
            }
        } else {
            die();
        }
    }

    /**
     * Ignored while animationLocked is set, since it never overrides.
     */
    protected void setState(int newState) {
        changeState(newState, false);
    }

    public void setWorld(EffectSpawner effects) {
        world = effects;
    }

    /**
     * Matches the bullet case except that it queues a warp 2 s out, unless one is pending, instead
     * of a pre-charge.
     */
    @Override
    public void onMissileHit(Bullet2 missile) {
        super.onMissileHit(missile);
        if (health > 0) {

            stunTimer = 0.75f;
            flashTimer = 0.1f;

            if (repositionTimer<=0){
                repositionTimer = 2f;
            }
            healthBarTimer =3f;

            knockback(missile.getKnockback());

            if (!isStunned()) {
                setState(3);
            }
        } else {
            die();
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
    }


}
