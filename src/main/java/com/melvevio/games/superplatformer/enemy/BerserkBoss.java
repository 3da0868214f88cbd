/*
 * Drives a flying boss as a frame-by-frame state machine. update counts down timers that schedule
 * attacks, warps, charges and stuns, and spawns a queued projectile through world when attackTimer
 * runs out. startAttack picks an attack from random rolls and the player's distance, stores its
 * parameters and arms attackTimer; after the shot, chooseNextAction may arm a warp or a pre-charge
 * that leads into a 0.7 s charge. changeState maps numeric states to frame lists and holds a lock
 * during one-shot animations until BerserkBossListener clears it. Hits stun, knock back, schedule
 * a counter move and report the health ratio; player and world come from setPlayer and setWorld.
 */
package com.melvevio.games.superplatformer.enemy;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class BerserkBoss extends BaseEnemy {

    protected AnimatedSprite sprite;

    protected float moveSpeed = 700;
    /**
     * -1 matches no handled state, so the first changeState call with a real state always switches
     * the animation.
     */
    protected int state = -1;

    /**
     * Indices into the sprite sheet; a repeated index holds that frame for an extra tick at the
     * sprite's frame rate.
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
     * Runs between 0.2 and 1 in updatePulse and decides when the vertical bob reverses.
     */
    private float pulseAlpha = 1;
    /**
     * Set while a one-shot animation plays; non-overriding changeState calls are ignored until the
     * listener clears it at animation end, which is why it is not private.
     */
    protected boolean animationLocked;
    /**
     * While positive, update does not start walking toward the player; a warp sets 0.4 s, a bullet
     * 0.5 s, a missile 0.75 s.
     */
    private float stunTimer;

    /**
     * Captured when an attack is chosen; the delayed shot and every barrage follow-up spawn from
     * here even if the boss has moved since.
     */
    private float attackStartX;
    private float attackStartY;
    /**
     * Wind-up before the queued shot spawns; while positive no new attack starts and warpAttack
     * does nothing.
     */
    private float attackTimer;
    /**
     * Delay before a warp, delay before a charge, and the charge's own length, each counted down
     * in update.
     */
    private float repositionTimer;
    private float preChargeTimer;
    private float chargeTimer;

    private int[] attackRanges = {125, 450};

    /**
     * Countdown to the next attack decision; the first one comes 0.25 s into the fight.
     */
    private float nextActionTimer = 0.25f;
    private Image berserkEffect;

    /**
     * Gap between barrage shots, and how many extra shots remain after the current one.
     */
    private float barrageInterval;
    private int barrageRemaining;
    private boolean pulseRising;

    public BerserkBoss() {

        maxHealth = 1300;
        health = maxHealth;

        scale = 1;
        // Math.random()*2 floored is 0 or 1, so the starting range is 125 or 450 with equal odds.
        attackRange = attackRanges[(int) Math.floor(Math.random() * attackRanges.length)];

        bulletArmor = 2;
        missileArmor = 2;

        contactDamage = 10;

        berserkEffect = new Image(Assets.atlas.findRegion("effect_breserk"));
        addActor(berserkEffect);

        // With gravity off, vertical motion here comes from updatePulse's ±20 bob and the upward
        // launch in die.
        affectedByGravity = false;
        isBoss = true;

        sprite = new AnimatedSprite(Assets.atlas.findRegion("emFrieza"), 250, 250);
        setSize(50, 100);
        addActor(sprite);

        sprite.setFrameRate(12);

        sprite.setListener(new BerserkBossListener(this));

    }

    /**
     * Teleports to one of four fixed x positions picked by a coin flip and the facing, plays the
     * warp frames over any lock and stuns for 0.4 s so update doesn't walk straight off. Returns
     * at once while a shot is pending, so that shot still fires from its captured point. The
     * 1850/1350 pair also sets attackRange to 150, and a separate 25% roll brings the next attack
     * decision forward to 0.1 s.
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
     * Compares only x; a gap of exactly ±attackRange still counts as in range.
     */
    private boolean isPlayerInRange() {
        float dist = player.getX() - getX();
        return dist <= attackRange && dist >= -attackRange;
    }

    /**
     * Positive when the player is to the right of the boss.
     */
    private float distanceToPlayer() {
        float dist = player.getX() - getX();
        return dist;
    }

    /**
     * Coin flip between 125 and 450, but a player within 400 forces 125; e.g. a gap of 300 always
     * yields 125, while a gap of 600 yields either.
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
     * Inclusive on both sides: with range 200, gaps of -150 and exactly 200 both count as within.
     */
    private boolean isPlayerWithin(int range) {
        return distanceToPlayer() <=range && distanceToPlayer() >= -range;
    }

    /**
     * pulseAlpha moves by delta per second, so each leg between 1 and 0.2 lasts about 0.8 s, with
     * vertical velocity -20 on the way down and +20 on the way up.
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
     * facePlayer sets facingLeft when the player is to the right, so the positive velocity in that
     * branch heads toward the player; with moveSpeed 700 and factor 1.5 the dash runs at 1050.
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
     * Clears any pending shot and barrage first so warpAttack's attackTimer guard lets the warp
     * through, then picks a fresh range and faces the player; nothing happens if handleDeath
     * returns true.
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
     * Chooses an attack, stores its projectile settings and arms attackTimer; the projectile
     * itself is spawned by update when that timer runs out.
     */
    public void startAttack() {

        if (isPlayerWithin(200)) {
            // Within 200, a roll of 15 or more (85%) commits to a close attack: 40% state 10 and
            // 30% state 11 at 15 damage, 30% state 12 at 10 damage, all with a 0.15 s wind-up.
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
                // setState does not override a lock, so this still frame is skipped while an
                // animation is locked; hurtTimer is set either way.
                setState(4);
                hurtTimer = 1.5f;
            }
        } else {

            // Farther out: 50% beam barrage, 25% meteor, 15% dark ball, and the last 10% a 1 s
            // pause.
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
                // Math.random()*3 truncated is 0, 1 or 2 extra shots, so a barrage fires one to
                // three beams.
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
     * Does nothing while a pre-charge or warp is pending. Within 200: 30% pre-charge, 40% warp
     * after 0.5 s, 30% nothing. Farther: about half the time a warp after 0.5 s.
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
     * Changes facing only for a nonzero gap inside detectRange, so at distance 0 or beyond
     * detectRange the old facing stays. A player to the right sets facingLeft and facing -1, the
     * pairing the movement code relies on.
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
     * Plays the death frames over any lock, removes the boss bar, reports the kill, then launches
     * the body upward at 750 and sideways at 3000 toward the side away from the player.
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
     * Order each frame: walk or idle, attack scheduling, firing the queued shot, warp, pre-charge
     * and charge timers, then stun, flash and hurt countdowns before the base update. A dead boss
     * skips all of it except the base update.
     */
    @Override
    public void update(float delta) {

        if (dead) {
            super.update(delta);
            return;
        }

        updatePulse(delta);

        // While chasing, nextActionTimer is reset to 0.25 every frame, so no attack decision fires
        // until 0.25 s after the player comes into range.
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
            // During a charge the stun frame set further down takes over; otherwise idle, or the
            // still frame when stunned, neither of which cuts a locked attack or hurt animation.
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
                // Reschedules 0.25 to 1.25 s ahead plus any wind-up just armed; e.g. a meteor with
                // attackTimer 0.2 lands between 0.45 and 1.45 s.
                nextActionTimer = (float) (Math.random() * 1 + 0.25f + attackTimer);
            }
        }

        if (attackTimer > 0) {
            attackTimer -= delta;
            // Fires the stored attack. With shots left, the next one is armed 0.25 s later from
            // the same start point and the next decision moves back 0.4 s; e.g. barrageRemaining 2
            // gives shots 0.2, 0.45 and 0.7 s after startAttack. After the last shot
            // chooseNextAction may queue a warp or charge.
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
            // warpAttack is skipped if a shot is pending, but range and facing are still
            // refreshed.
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

        // Each charge frame forces the stun frame over any lock and dashes only while the player
        // is within 450; beyond that no velocity is set here. A new range is picked when the
        // charge ends.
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

        if (hurtTimer > 0) hurtTimer -= delta;

        if (flashTimer > 0) {
            flashTimer -= delta;
        }

        if (stunTimer > 0) {
            stunTimer -= delta;
        }

        berserkEffect.setColor(1, 1, 1, oscillate(delta, 0.75f, 0.25f, 1));

        super.update(delta);
    }

    /**
     * Pushes toward the side away from the player: facingLeft (player to the right) gives negative
     * x velocity.
     */
    public void knockback(int force) {
        if (facingLeft) {
            setVelocityX(-force);
        } else {
            setVelocityX(force);
        }
    }

    /**
     * Returns early for the current state so per-frame calls don't call playFrames again. While
     * locked, only overriding calls get through, and they clear the lock first. States 0 and 1
     * loop; 2, 3, 10 to 12 and 14 to 16 play once and lock; 4 and 5 show a single frame; 6 plays
     * the death frames without locking. Any other number restores the previous state and leaves
     * the sprite alone.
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
     * On a surviving hit: 0.5 s stun, 0.1 s flash, knockback, and a pre-charge 0.75 s out unless
     * one is pending, so the boss dashes soon after being shot; the boss bar gets the new ratio.
     * Otherwise die runs.
     */
    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);
        if (health > 0) {

            stunTimer = 0.5f;
            flashTimer = 0.1f;

            if (preChargeTimer<=0){
                preChargeTimer = 0.75f;
            }

            knockback(bullet.getKnockback());
            // The hurt frames play only when isStunned is false, and setState still yields to a
            // locked animation.
            if (!isStunned()) {
                setState(3);
            }
            world.setBossHealth(getHealthRatio());
        } else {
            die();
        }
    }

    /**
     * Non-overriding change, ignored while animationLocked is set.
     */
    protected void setState(int newState) {
        changeState(newState, false);
    }

    public void setWorld(EffectSpawner effects) {
        world = effects;
    }

    /**
     * Same flow as a bullet hit, but a 0.75 s stun and, unless one is pending, a warp 1 s later
     * instead of a charge.
     */
    @Override
    public void onMissileHit(Bullet2 missile) {
        super.onMissileHit(missile);
        if (health > 0) {

            stunTimer = 0.75f;
            flashTimer = 0.1f;

            if (repositionTimer<=0){
                repositionTimer = 1f;
            }

            knockback(missile.getKnockback());

            if (!isStunned()) {
                setState(3);
            }
            world.setBossHealth(getHealthRatio());
        } else {
            die();
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
    }


}
