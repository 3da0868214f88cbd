/*
 * Drives a boss enemy that walks toward the player, fires short- and long-range attacks, teleports
 * between fixed X positions and gets stunned into dashes, all by counting down float timers in
 * update each frame. update runs actionTimer down to pick an attack through chooseAttack, then
 * runs attackTimer down to fire it through world.spawnAttack and chain any burst or bullet
 * follow-ups. After the last shot, chooseNextAction may arm a pause or teleport timer, whose
 * expiry runs a stun or warp. Hits set recovery and health-bar timers and can arm the same timers
 * through chooseFallbackAction. setAnimation keeps one-shot animations locked until
 * BossAnimationCallback clears animationLocked, and setPlayer and setWorld must be called before
 * update, which reads player and world.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class Boss extends BaseEnemy {
    /**
     * Horizontal walking speed; dash multiplies it, so a stun dash at 1.5 runs at 1050.
     */
    protected float moveSpeed = 700f;

    /**
     * Current animation id for setAnimation; -1 matches no case, so the first request always
     * switches.
     */
    protected int animState = -1;

    /**
     * Set by one-shot animations in setAnimation and cleared by BossAnimationCallback at animation
     * end or by a forced switch; while set, playAnimation requests are ignored.
     */
    protected boolean animationLocked;
    /**
     * Frame lists index cells of the emVegeta sheet; a repeated index holds that cell for another
     * tick, so with the frame rate of 12 set in the constructor the eight-entry slamFrames plays
     * twice as long as a four-entry list.
     */
    protected int[] idleFrames = new int[]{4,4};
    protected int[] shootFrames = new int[]{8,9,10,11};
    protected int[] chargeFrames = new int[]{12,13,14,15};
    protected int[] hurtFrames = new int[]{24,25,26,27};
    protected int[] castFrames = new int[]{19,20,21,21};
    protected int[] slamFrames = new int[]{16,16,17,17,18,18,18,18};
    protected int[] jumpFrames = new int[]{5,5,6,6};
    protected int[] wakeFrames = new int[]{0,0,1,1,2,2,1,0};
    protected int[] deathFrames = new int[]{5,6,7,7,7,7,23};
    protected int[] warpFrames = new int[]{22,22};
    /**
     * Single cells shown by animation ids 4 and 5 instead of a sequence.
     */
    protected int idleFrame = 28;
    protected int hurtFrame = 27;

    protected AnimatedSprite sprite;
    /**
     * Swings between 0.2 and 1 in pulse and only times the switch between upward and downward
     * drift.
     */
    private float pulseScale = 1;

    /**
     * Attack ranges the constructor picks from; pickPatrolRange uses the same two values as
     * literals.
     */
    private int[] patrolRanges = new int[]{125,450};
    /**
     * Countdown timers in seconds, reduced by delta in update; each triggers its action when it
     * crosses zero.
     */
    private float teleportTimer;
    private float pauseTimer;
    /**
     * Starts at 0.25 so the first attack check comes a quarter second after spawning.
     */
    private float actionTimer = 0.25f;
    private float attackTimer,stunTimer;

    /**
     * Delay between extra close-range shots, and how many of them remain after the current one.
     */
    private float burstDelay;
    private int burstCount;

    /**
     * Same pair for the far-range blue bullet follow-ups.
     */
    private float bulletDelay;
    private int bulletCount;

    private float healthBarTimer;

    /**
     * Position captured when an attack is chosen, so the shot spawns where the boss stood at
     * wind-up even if it moves before attackTimer expires.
     */
    private float attackX ,attackY;
    /**
     * While positive, blocks the walking branch of update; warp sets 0.4 and hits set 0.75.
     */
    private float recoveryTimer;

    public Boss() {
        super();
        maxHealth = 800;
        health = maxHealth;
        scale = 1.0f;
        // Math.floor of random times the length gives index 0 or 1, so 125 or 450.
        attackRange = patrolRanges[(int)Math.floor(Math.random()*patrolRanges.length)];
        bulletArmor = 3;
        missileArmor = 3;
        contactDamage = 20;
        affectedByGravity = true;
        collidable = true;

        sprite = new AnimatedSprite(Assets.atlas.findRegion("emVegeta"),250,250);
        setSize(50,100);
        addActor(sprite);
        sprite.setFrameRate(12);
        // The listener clears animationLocked when a one-shot animation finishes, letting later
        // playAnimation calls through.
        sprite.setListener(new BossAnimationCallback(this));
    }

    /**
     * Does nothing while a wind-up is pending; otherwise drops pending follow-ups so none fire
     * from the new spot. Half the time it jumps to the outer pair, 2050 or 1150, otherwise to the
     * inner pair, 1850 or 1350, with attackRange 150; within a pair, facingLeft picks the higher
     * X.
     */
    private void warp() {
        if (attackTimer>0) return;
        attackTimer = 0;
        burstCount = 0;
        bulletCount = 0;
        setAnimation(2,true);
        Assets.audio.playSound("eatk_warp");
        recoveryTimer = 0.4f;
        if (Math.random()*100 >=50) {
            if (facingLeft) {
                setX(2050);
            }
            else {
                setX(1150);
            }
        }
        else {
            if (facingLeft) {
                setX(1850);
            }
            else {
                setX(1350);
            }
            attackRange = 150;
        }
        // One time in four, brings the next attack check forward to 0.1 seconds after arriving.
        if (Math.random()*100<=25) actionTimer = 0.1f;
    }

    /**
     * True when the horizontal gap is within plus or minus attackRange; with 125, a player 100 to
     * the left gives -100 and counts.
     */
    private boolean isPlayerInRange() {
        float dist = player.getX() - getX();
        return dist<=attackRange && dist>=-attackRange;
    }

    private float getPlayerDistance() {
        return player.getX() - getX();
    }

    /**
     * Picks 125 or 450 at even odds, then forces 125 when the player is within 400, so a nearby
     * player makes the boss close in before attacking.
     */
    private void pickPatrolRange() {
        if (Math.random()*100 >=50) {
            attackRange = 125;
        }
        else {
            attackRange = 450;
        }
        if (isPlayerWithin(400)) {
            attackRange = 125;
        }
    }

    private float getHealthRatio() {
        return health/maxHealth;
    }

    private boolean isPlayerWithin(int range) {
        return getPlayerDistance()<=range && getPlayerDistance()>=-range;
    }

    /**
     * Bobs the boss: it drifts up at 20 while pulseScale climbs by delta and down at -20 while it
     * falls, flipping at 1 and 0.2, so each direction lasts about 0.8 seconds.
     */
    private void pulse(float delta) {
        if (rising) {
            pulseScale += delta;
            setVelocityY(20);
            if (pulseScale>1) {
                pulseScale = 1;
                rising = false;
            }
        }
        else {
            pulseScale -= delta;
            setVelocityY(-20);
            if (pulseScale<0.2f) {
                pulseScale = 0.2f;
                rising = true;
            }
        }
    }

    /**
     * Same direction rule as walking in update, positive X velocity when facingLeft is true,
     * scaled by speedBoost.
     */
    private void dash(float speedBoost) {
        if (facingLeft) {
            setFacing(-1);
            setVelocityX(moveSpeed*speedBoost);
        }
        else {
            setFacing(1);
            setVelocityX(-moveSpeed*speedBoost);
        }
    }

    @Override
    public void think() {
        // When handleDeath returns false, clears attackTimer so warp is not skipped, then
        // teleports, picks a range and turns toward the player.
        if (!handleDeath()) {
            attackTimer = 0;
            warp();
            pickPatrolRange();
            faceTowardPlayer();
        }
    }

    /**
     * Loads the attack fields and sets a wind-up in attackTimer; update fires the shot when it
     * expires. With r uniform on 0 to 100, within 200 it gives 60% a 15-damage shot, 35% 3-damage
     * shots with 3 to 5 follow-ups and 5% an idle hold of 2 seconds; farther it gives 50% blue
     * bullets with 0 to 4 follow-ups, 30% meteor, 10% cannonball and 10% idle for 1 second.
     */
    public void chooseAttack() {
        if (isPlayerWithin(200)) {
            float r = (float)(Math.random()*100);
            if (r>=40) {
                attackDamage = 15;
                attackSpeed = 500;
                attackScale = 0.25f;
                attackLife = 30;
                attackSpread =  0;
                attackFlag = true;
                attackX = getX();
                attackY = getY();
                attackEffect = "";
                attackSound = "eatk_atk";
                shotCount = 1;
                // Random id 10, 11 or 12 picks the shoot, charge or hurtFrames animation; append
                // true overrides any lock.
                setAnimation((int)((Math.random()*3)+10),true);
                attackTimer = 0.15f;
            }
            else if (r>=5) {
                attackDamage = 3;
                attackSpeed = 500;
                attackScale = 0.25f;
                attackLife = 30;
                attackSpread =  0;
                attackFlag = true;
                attackX = getX();
                attackY = getY();
                attackEffect = "";
                attackSound = "eatk_atk";
                shotCount = 1;
                // 3 plus random times 3, truncated, gives 3, 4 or 5 further shots.
                burstCount = (int)(3+(Math.random()*3));
                burstDelay = 0.3f;
                setAnimation((int)((Math.random()*3)+10),true);
                attackTimer = 0.15f;
            }
            else {
                playAnimation(4);
                hurtTimer = 2;
            }
        }
        else {
            float r = (float)(Math.random()*100);
            if (r>=50) {
                attackDamage = 20;
                attackSpeed = 500;
                attackScale = 5f;
                attackLife = 40;
                attackSpread =  0;
                attackFlag = true;
                attackX = getX();
                attackY = getY();
                attackEffect = "eatk_bullet_blue";
                attackSound = "eatk_finger";
                shotCount = 3;
                // Truncation gives 0 to 4 further shots, each after bulletDelay.
                bulletCount = (int)(0+(Math.random()*5));
                bulletDelay = 0.25f;
                setAnimation(14,true);
                attackTimer = 0.2f;
            }
            else if (r>=20) {
                attackDamage = 30;
                attackSpeed = 400;
                attackScale = 5;
                attackLife = 70;
                attackSpread =  0;
                attackFlag = true;
                attackX = getX();
                attackY = getY();
                attackEffect = "eatk_metoer";
                attackSound = "eatk_beam";
                shotCount = 2;
                setAnimation(14,true);
                attackTimer = 0.2f;
            }
            else if (r>=10) {
                attackDamage = 40;
                attackSpeed = 250;
                attackScale = 5;
                attackLife = 140;
                attackSpread =  0;
                attackFlag = true;
                attackX = getX();
                attackY = getY();
                attackEffect = "eatk_cannonball";
                attackSound = "hero_multi";
                shotCount = 2;
                setAnimation(15,true);
                attackTimer = 0.55f;
            }
            else {
                playAnimation(4);
                hurtTimer = 1;
            }
        }
    }

    /**
     * Runs after the last shot of a chain and does nothing while a pause, teleport or hurt hold is
     * running. Within 200 it gives 40% pause, which ends in a stun and dash, 30% teleport, 10%
     * idle hold for 1 second and 20% nothing; farther, about half the time a teleport.
     */
    public void chooseNextAction() {
        if (pauseTimer>0 || teleportTimer>0 || hurtTimer>0) return;
        if (isPlayerWithin(200)) { //close range
            float r = (float)(Math.random()*100);
            if (r>=60) {
                pauseTimer = 0.5f;
            }
            else if (r>=30) {
                teleportTimer = 0.5f;
            }
            else if (r>=20) {
                playAnimation(4);
                hurtTimer = 1;
            }
        }
        else { //mid range
            if (Math.random()*100<=50) {
                teleportTimer = 0.5f;
            }
        }
    }

    /**
     * Same odds as chooseNextAction, called from the hit handlers.
     */
    public void chooseFallbackAction() {
        if (pauseTimer>0 || teleportTimer>0 || hurtTimer>0) return;
        if (isPlayerWithin(200)) { //close range
            float r = (float)(Math.random()*100);
            if (r>=60) {
                pauseTimer = 0.5f;
            }
            else if (r>=30) {
                teleportTimer = 0.5f;
            }
            else if (r>=20) {
                playAnimation(4);
                hurtTimer = 1;
            }
        }
        else { //mid range
            if (Math.random()*100<=50) {
                teleportTimer = 0.5f;
            }
        }
    }

    /**
     * Launches the body at 3000 horizontally, negative when facingLeft, with 750 upward, while the
     * death frames play.
     */
    @Override
    protected void die() {
        super.die();
        setAnimation(6,true);
        world.hideHealthBar();
        world.onEnemyKilled(this);
        if (facingLeft) {
            setVelocityX(-3000);
        }
        else {
            setVelocityX(3000);
        }
        setVelocityY(750);

        Assets.audio.playSound("enemy_die");
    }

    @Override
    public void update(float delta) {
        // A dead boss skips all of this but still runs super.update.
        if (!dead) {
            pulse(delta);
            // With no recovery, stun, teleport or wind-up running, walks toward the side
            // faceTowardPlayer chose and resets actionTimer to 0.25 each frame, so the attack
            // countdown only runs down once walking stops.
            if (!isPlayerInRange()) {
                if (recoveryTimer <= 0 && stunTimer <= 0 && teleportTimer <= 0 && attackTimer <= 0) {
                    playAnimation(1);
                    actionTimer = 0.25f;
                    if (facingLeft) {
                        setFacing(-1);
                        setVelocityX(moveSpeed);
                    }
                    else {
                        setFacing(1);
                        setVelocityX(-moveSpeed);
                    }
                }
            }
            else if (stunTimer <= 0) {
                if (isStunned()) {
                    playAnimation(4);
                }
                else {
                    playAnimation(0);
                }
            }

            if (actionTimer > 0) {
                actionTimer -= delta;
                if (actionTimer <= 0) {
                    if (isPlayerInRange() && !isStunned() && attackTimer <= 0) {
                        chooseAttack();
                    }
                    // Re-armed whether or not an attack started: 0.5 plus up to 1 plus the
                    // wind-up, so with attackTimer 0.15 it lands between 0.65 and 1.65 seconds.
                    actionTimer = (float) (0.5 + (Math.random() * 1) + attackTimer);
                }
            }

            if (attackTimer > 0) {
                attackTimer -= delta;
                // Bursts take priority over bullet follow-ups, and each follow-up adds 0.4 to
                // actionTimer to delay the next attack choice; only the last shot of a chain calls
                // chooseNextAction.
                if (attackTimer <= 0) {
                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft, attackX,attackY, attackEffect, attackDamage, attackKnockback,
                            attackSpeed, attackLife, attackScale, attackFlag, shotCount, attackSpread);
                    if (burstCount > 0) {
                        setAnimation((int) ((Math.random() * 3) + 10), true);
                        attackTimer = burstDelay;
                        actionTimer += 0.4f;
                        burstCount--;
                    } else if (bulletCount > 0) {
                        playAnimation(14);
                        attackTimer = bulletDelay;
                        actionTimer += 0.4f;
                        bulletCount--;
                    } else {
                        chooseNextAction();
                    }
                }
            }

            if (teleportTimer > 0) {
                teleportTimer -= delta;
                if (teleportTimer <= 0) {
                    // Same sequence as think, except warp still returns early if a wind-up started
                    // in the meantime.
                    warp();
                    pickPatrolRange();
                    faceTowardPlayer();
                }
            }
            if (pauseTimer > 0) {
                pauseTimer -= delta;
                if (pauseTimer <= 0) {
                    // A finished pause becomes a 0.7-second stun and cancels any pending shot and
                    // follow-ups.
                    stunTimer = 0.7f;
                    attackTimer = 0;
                    burstCount = 0;
                    bulletCount = 0;
                }
            }

            if (stunTimer > 0) {
                stunTimer -= delta;
                setAnimation(5, true);
                // Each stunned frame with the player within 450 sets the dash velocity again.
                if (isPlayerWithin(450)) { //can dash
                    dash(1.5f);
                }
                if (stunTimer <= 0) {
                    pickPatrolRange();
                }
            }

            if (healthBarTimer > 0) {
                healthBarTimer -= delta;
                // Redrawn each frame so the bar follows the boss, 60 above its top.
                world.showHealthBar(getHealthRatio(), getX(), getTop() + 60);
                if (healthBarTimer <= 0) {
                    world.hideHealthBar();
                }
            }
            if (hurtTimer > 0) {
                hurtTimer -= delta;
            }
            if (flashTimer > 0) {
                flashTimer -= delta;
            }


            if (recoveryTimer > 0) {
                recoveryTimer -= delta;
            }
        }
        // Runs every frame, dead or alive, after the timers above.
        super.update(delta);
    }

    /**
     * Turns only when the player is within detectRange, and facingLeft becomes true when the
     * player is to the right; equal X leaves the facing as it was.
     */
    public void faceTowardPlayer() {
        float dist = player.getX()-getX();
        if (player.getX() > getX() && dist<detectRange && dist>0) {
            facingLeft = true;
            setFacing(-1);
        }
        else if (player.getX() < getX() && dist>-detectRange && dist<0){
            facingLeft = false;
            setFacing(1);
        }
    }

    /**
     * Knockback from a hit, with negative X velocity when facingLeft, the opposite of walking.
     */
    public void moveBy(int length) {
        if (facingLeft) {
            setVelocityX(-length);
        }
        else {
            setVelocityX(length);
        }
    }

    /**
     * Does nothing if id is already current. A locked one-shot blocks requests with append false,
     * and append true clears the lock. Ids 2, 3, 10, 11, 12, 14 and 15 lock, 0 and 1 loop, 4 and 5
     * show one cell, and ids without a case restore the previous animState and leave the sprite
     * unchanged.
     */
    protected void setAnimation(int id,boolean append) {
        if (animState != id) {
            if (animationLocked) {
                if (!append) return;
                animationLocked = false;
            }
            int temp = animState;
            // Assigned before the switch so the default branch can roll it back to temp.
            animState = id;
            switch (animState) {
                case 0:
                    sprite.playFrames(wakeFrames,true);
                    break;

                case 1:
                    sprite.playFrames(idleFrames,true);
                    break;

                case 2:
                    sprite.playFrames(warpFrames,false);
                    animationLocked = true;
                    break;

                case 3:
                    sprite.playFrames(jumpFrames,false);
                    animationLocked = true;
                    break;

                case 4:
                    sprite.showFrame(idleFrame);
                    break;

                case 5:
                    sprite.showFrame(hurtFrame);
                    break;

                case 6:
                    sprite.playFrames(deathFrames,false);
                    break;

                case 10:
                    sprite.playFrames(shootFrames,false);
                    animationLocked = true;
                    break;

                case 11:
                    sprite.playFrames(chargeFrames,false);
                    animationLocked = true;
                    break;

                case 12:
                    sprite.playFrames(hurtFrames,false);
                    animationLocked = true;
                    break;

                case 14:
                    sprite.playFrames(castFrames,false);
                    animationLocked = true;
                    break;

                case 15:
                    sprite.playFrames(slamFrames,false);
                    animationLocked = true;
                    break;

                default:
                    animState = temp;
                    break;
            }
        }
    }

    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);
        if (health>0) {
            recoveryTimer = 0.75f;
            flashTimer = 0.1f;
            chooseFallbackAction();
            healthBarTimer = 3;
            moveBy(bullet.getKnockback());
            if (!isStunned()) {
                // Jump frames play only when not stunned, and never over a locked one-shot.
                playAnimation(3);
            }
        }
        else {
            die();
        }
    }

    public void setWorld(EffectSpawner world) {
        this.world = world;
    }

    @Override
    public void onMissileHit(Bullet2 missile) {
        super.onMissileHit(missile);
        if (health>0) {
            recoveryTimer = 0.75f;
            flashTimer = 0.1f;
            chooseFallbackAction();
            healthBarTimer = 3;
            moveBy(missile.getKnockback());
            if (!isStunned()) {
                playAnimation(3);
            }
        }
        else {
            die();
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * append false yields to a locked one-shot animation.
     */
    protected void playAnimation(int id) {
        setAnimation(id,false);
    }

    @Override
    public void setPlayerHook(Player player) {

    }
}
