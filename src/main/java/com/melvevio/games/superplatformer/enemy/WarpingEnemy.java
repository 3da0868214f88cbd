/*
 * Drives an enemy that mixes close strikes, ranged volleys, teleports and short rushes. Each
 * frame, update chases the player until within attackRange, counts down attackCooldown and calls
 * startAttack, which picks a melee or ranged attack by distance and arms attackTimer. When
 * attackTimer expires, world spawns the attack and scheduleRandomPause may arm warnTimer, which
 * leads to a 0.7 s rush, or patternTimer, which ends in a warp. Both think and the end of a pause
 * run warpAttack, then randomizeRange, then turnTowardPlayer. Animations use the same busy lock,
 * released by EnemyAnimationListener.
 */
package com.melvevio.games.superplatformer.enemy;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class WarpingEnemy extends BaseEnemy {
    /**
     * Seconds of rush left. While positive, update forces the run animation and chases at 1.75
     * times chargeSpeed when the player is within 450.
     */
    private float rushTimer;
    private float effectTimer;
    /**
     * Delay before a rush; when it expires, update arms rushTimer.
     */
    private float warnTimer;
    /**
     * Seconds during which update skips the chase, set to 0.4 after a warp and 0.75 after a hit.
     */
    private float recoverTimer;
    /**
     * Pause before the next warp; it blocks the chase while positive and runs the warp sequence
     * when it expires.
     */
    private float patternTimer;
    /**
     * Delay between choosing an attack and spawning it; while positive, warpAttack does nothing.
     */
    private float attackTimer;
    /**
     * Spawn position saved when an attack is chosen.
     */
    private float attackX;
    private float attackY;
    /**
     * Image from the effect_damage region, added before the sprite so Scene2D draws it behind;
     * update sets its alpha each frame.
     */
    private Image tint;
    protected AnimatedSprite sprite;

    protected boolean busy;

    protected int[] idleFrames = new int[]{0, 0, 1, 1, 2, 2, 1, 0};
    protected int[] runFrames = new int[]{3, 3};
    protected int[] swingFrames =  new int[]{8, 9, 10, 11};
    protected int[] thrustFrames =  new int[]{12, 13, 14, 15};
    protected int[] chargeFrames = new int[]{19, 20, 21, 21};
    protected int[] fireFrames = new int[]{16, 17, 18, 18, 18};
    protected int[] recoilFrames = new int[]{5, 5, 6, 6};
    protected int[] deathFrames = new int[]{5, 6, 7, 7, 7, 7, 23};
    protected int[] warpFrames = new int[]{22, 22};
    protected int restFrame = 0;
    protected int animationId = -1;
    private float pulse = 1f;
    private boolean pulsingUp;

    /**
     * Chase speed; a rush multiplies it by 1.75, giving 875.
     */
    protected float chargeSpeed = 500;

    /**
     * Countdown to the next attack check, held at 0.25 while chasing.
     */
    private float attackCooldown = 0.25f;

    public void knockBack(int speed){
        if (facingLeft){
            setVelocityX(-speed);
        }else{
            setVelocityX(speed);
        }
    }

    public void setPlayer(Player target) {
        player = target;
    }

    public void setWorld(EffectSpawner effectSpawner) {
        world = effectSpawner;
    }

    /**
     * Sets combat stats, adds the tint image, then a sprite with 250x250 frames on a 50x100 body.
     * attackRange starts at 450 until randomizeRange rolls a new one.
     */
    public WarpingEnemy(){
        super();

        maxHealth=700;
        health =  maxHealth;
        scale = 1f;
        attackRange = 450;
        bulletArmor = 5;
        missileArmor = 5;
        contactDamage = 5;

        tint = new Image(Assets.atlas.findRegion("effect_damage"));
        addActor(tint);

        affectedByGravity = true;
        collidable = true;

        sprite = new AnimatedSprite(Assets.atlas.findRegion("emBroly"), 250, 250);
        setSize(50,100);
        addActor(sprite);
        sprite.setFrameRate(12);
        sprite.setListener(new EnemyAnimationListener(this));
    }

    private void warpAttack(){
        // A pending attack blocks the warp. think clears attackTimer first, so a warp from think
        // always happens and any pending attack is dropped without being spawned.
        if (attackTimer > 0f) return;
        // Forced, so the warp animation cuts off any locked one-shot; recoverTimer then keeps
        // update from chasing for 0.4 s.
        setAnimation(2, true);
        Assets.audio.playSound("eatk_warp");
        recoverTimer = 0.4f;

        // Even odds between two setX() values for each facing. The second branch also narrows
        // attackRange, though every caller re-rolls it with randomizeRange right after.
        if ((float) Math.random() * 100f >= 50f) {
            if (facingLeft) {
                setX(2050);
            } else {
                setX(1150);
            }
        }else{
            if (facingLeft){
                setX(1850);
            }else{
                setX(1350);
            }

            attackRange = 150;
        }

        // About one time in four, the next attack check comes after only 0.1 s.
        if ((float) Math.random() * 100f <= 25f){
            attackCooldown = 0.1f;
        }
    }

    /**
     * Same lock rules as the other enemies: the current id does nothing, non-forced requests are
     * dropped while busy, and unknown ids restore the old one. Ids 2, 3, 10 to 12 and 14 are
     * locking one-shots; 0 and 1 loop, 4 is a still frame and 5 plays once without the lock.
     */
    protected void setAnimation(int anim, boolean force){
        if (animationId != anim){

            if (busy){
                if (!force) return;
                busy = false;
            }

            int old = animationId;
            animationId = anim;

            switch(animationId){
                case 0:
                    sprite.playFrames(idleFrames, true);
                    break;
                case 1:
                    sprite.playFrames(runFrames, true);
                    break;
                case 2:
                    sprite.playFrames(warpFrames, false);
                    busy = true;
                    break;
                case 3:
                    sprite.playFrames(recoilFrames, false);
                    busy = true;
                    break;
                case 4:
                    sprite.showFrame(restFrame);
                    break;
                case 5:
                    sprite.playFrames(deathFrames, false);
                    break;
                case 10:
                    sprite.playFrames(swingFrames, false);
                    busy = true;
                    break;
                case 11:
                    sprite.playFrames(thrustFrames, false);
                    busy = true;
                    break;
                case 12:
                    sprite.playFrames(chargeFrames, false);
                    busy = true;
                    break;
                case 14:
                    sprite.playFrames(fireFrames, false);
                    busy = true;
                    break;
                default:
                    animationId = old;
                    break;
            }
        }

    }

    /**
     * Non-forced request, dropped while a one-shot runs.
     */
    protected void requestAnimation(int anim){
        setAnimation(anim, false);
    }

    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);
        // A surviving hit stops the chase for 0.75 s through recoverTimer, flashes, shows the
        // health bar for 3 s, knocks the enemy back and asks for recoil; otherwise the enemy dies.
        if (health > 0){
            recoverTimer = 0.75f;
            flashTimer = 0.1f;
            effectTimer = 3f;
            knockBack(bullet.getKnockback());
            requestAnimation(3);
        }else{
            die();
        }
    }

    @Override
    public void onMissileHit(Bullet2 missile) {
        super.onMissileHit(missile);
        // Same response as onBulletHit, but using the missile's knockback.
        if (health > 0){
            recoverTimer = 0.75f;
            flashTimer = 0.1f;
            effectTimer = 3f;
            knockBack(missile.getKnockback());
            requestAnimation(3);
        }else{
            die();
        }
    }

    /**
     * Inclusive horizontal check against the current attackRange, which randomizeRange and
     * warpAttack change. At 480, a player 470 away is in range and, being beyond 200, gets a
     * ranged attack.
     */
    private boolean isPlayerInRange(){
        float r = player.getX() - getX();
        if (r <= attackRange && r >= -attackRange) return true;
        return false;
    }

    /**
     * Signed: positive when the player has the larger x.
     */
    private float getDistanceToPlayer(){
        return player.getX() - getX();
    }

    /**
     * Coin flip between 150 and 480, then forced to 150 whenever the player is within 400. The
     * long range therefore matters only beyond 400: a player 420 away with a 480 roll is in range.
     */
    private void randomizeRange(){
        if ((float) Math.random() * 100f >= 50f) {
            attackRange = 150;
        }else{
            attackRange = 480;
        }

        if (isPlayerWithin(400)){
            attackRange = 150;
        }

    }

    /**
     * Turns only when the player is within detectRange, exclusive, and not at the same x; a player
     * at the larger x gives facingLeft true with setFacing(-1).
     */
    public void turnTowardPlayer(){
        float d = player.getX() - getX();

        if (player.getX() > getX() && d < detectRange && d > 0f){
            facingLeft = true;
            setFacing(-1);
        }else if (player.getX() < getX() && d > -detectRange && d < 0f){
            facingLeft = false;
            setFacing(1);
        }
    }

    @Override
    public void setPlayerHook(Player player) {
    }

    private float getHealthRatio(){
        return health / maxHealth;
    }

    /**
     * Inclusive: with range 200, a player exactly 200 away counts.
     */
    private boolean isPlayerWithin(int range){
        //Range is absolute
        float r = getDistanceToPlayer();
        return r <= range && r >= -range;
    }

    /**
     * Moves pulse by delta between 0.2 and 1 and sets vertical velocity +20 rising or -20 falling,
     * so each half swing lasts 0.8 s.
     */
    private void updatePulse(float delta){
        if (pulsingUp) {
            pulse += delta;
            setVelocityY(20);


            if (pulse > 1f) {
                pulse = 1f;
                pulsingUp = false;
            }
        }else{
            pulse -= delta;
            setVelocityY(-20);

            if (pulse < 0.2f) {
                pulse = 0.2f;
                pulsingUp = true;
            }
        }
    }

    /**
     * Same sign rule as the chase, scaled by multiply; 1.75 gives 875.
     */
    private void moveForward(float multiply){
        if (facingLeft){
            setFacing(-1);
            setVelocityX(chargeSpeed * multiply);
        }else{
            setFacing(1);
            setVelocityX(-chargeSpeed * multiply);
        }
    }

    @Override
    public void think() {

        // Clears attackTimer so warpAttack cannot be blocked, then teleports, rolls a new range
        // and turns toward the player.
        if (!handleDeath()){
            attackTimer = 0f;
            warpAttack();
            randomizeRange();
            turnTowardPlayer();
        }
    }

    @Override
    protected void die() {
        // Forces the death animation, hides the bar, reports the kill and launches the body 3000
        // sideways in knockBack's direction and 750 upward.
        super.die();
        setAnimation(5, true);
        world.hideHealthBar();
        world.onEnemyKilled(this);

        if (facingLeft) {
            setVelocityX(-3000);
        } else {
            setVelocityX(3000);
        }

        setVelocityY(750);

        Assets.audio.playSound("enemy_die");
    }

    public void startAttack(){
        // Within 200 it chooses a melee strike spawned after 0.15 s; farther away it chooses a
        // ranged volley spawned after 0.2 s. No branch sets attackKnockback.
        if (isPlayerWithin(200)){
            attackSpeed = 500;
            attackScale = 0.25f;
            attackLife = 30;
            attackSpread = 0;
            attackFlag = true;
            attackX = getX() ;
            attackY = getY();
            attackEffect = "";
            attackSound = "eatk_atk";

            shotCount = 1;

            // roll is in [0, 100). From 60 up (40%) it swings for 20, from 30 up to 60 (30%) it
            // thrusts for 25, and below 30 (30%) it charges for 15; for example, 45.2 gives the
            // thrust.
            float roll = (float) Math.random() * 100;
            if (roll >= 60f){
                attackDamage = 20;
                setAnimation(10, true);
            }else if (roll >= 30f){
                attackDamage = 25;
                setAnimation(11, true);
            }else{
                attackDamage = 15;
                setAnimation(12, true);
            }

            attackTimer = 0.15f;
        }else{
            // 70% of the time fires three shots for 20 each at speed 500. Otherwise it fires two
            // slower shots at 250 for 30 each, with a life of 70. Both play animation 14.
            if ((float) Math.random() * 100f >= 30f){
                attackDamage = 20;
                attackSpeed = 500;
                attackScale = 5f;
                attackLife = 40;
                attackSpread = 0;
                attackFlag = true;
                attackX = getX() ;
                attackY = getY();
                attackEffect = "eatk_bullet_green";
                attackSound = "eatk_finger";

                shotCount = 3;
                setAnimation(14, true);
                attackTimer = 0.2f;
            }else{
                attackDamage = 30;
                attackSpeed = 250;
                attackScale = 5f;
                attackLife = 70;
                attackSpread = 0;
                attackFlag = true;
                attackX = getX() ;
                attackY = getY();
                attackEffect = "eatk_cannon_green";
                attackSound = "hero_multi";

                shotCount = 2;
                setAnimation(14, true);
                attackTimer = 0.2f;
            }

        }

    }

    /**
     * Runs after each spawned attack and does nothing while a warn or pause is pending, so it arms
     * at most one new timer.
     */
    public void scheduleRandomPause(){
        if (warnTimer > 0f) return;
        if (patternTimer > 0f) return;

        // 40% chance of a warn, then a rush, when the player is within 200; else 50% of a pause.
        if (isPlayerWithin(200)){
            if ((float) Math.random() * 100f <= 40f){
                warnTimer = 0.5f;
            }
        }else{
            if ((float) Math.random() * 100f <= 50f){
                patternTimer = 0.5f;
            }
        }

    }
    
    @Override
    public void update(float delta) {

        if (!dead){
            updatePulse(delta);

            if (!isPlayerInRange()){
                // The chase waits until recovery, rush and pause are all over; only an actual
                // chase holds the cooldown at 0.25 s.
                if (recoverTimer <= 0f && rushTimer <= 0f && patternTimer <= 0f){
                    requestAnimation(1);
                    attackCooldown = 0.25f;

                    if (facingLeft){
                        setFacing(-1);
                        setVelocityX(chargeSpeed);
                    }else {
                        setFacing(1);
                        setVelocityX(-chargeSpeed);
                    }
                }
            }else {
                // During a rush, idle must not replace the forced run animation.
                if (rushTimer <= 0f){
                    requestAnimation(0);
                }
            }

            // When the cooldown expires, the enemy attacks if in range with nothing pending, then
            // waits [0.75, 3.75) s plus the pending attackTimer; after a ranged choice that gives
            // [0.95, 3.95).
            if (attackCooldown > 0f) {
                attackCooldown -= delta;
                if (attackCooldown <= 0f) {

                    if (isPlayerInRange() && attackTimer <= 0f){
                        startAttack();
                    }

                    attackCooldown = (float) (Math.random() * 3.0 + 0.75 + attackTimer);
                }
            }

            // On expiry, spawns the stored attack from the saved position and may arm a warn or a
            // pause.
            if (attackTimer > 0f){
                attackTimer -= delta;
                if (attackTimer <= 0f){
                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft, attackX, attackY, attackEffect, attackDamage, attackKnockback, attackSpeed, attackLife, attackScale, attackFlag, shotCount, attackSpread);
                    scheduleRandomPause();
                }
            }

            if (patternTimer > 0f){
                patternTimer -= delta;
                if (patternTimer <= 0f){
                    // Same sequence as think, without the attackTimer reset.
                    warpAttack();
                    randomizeRange();
                    turnTowardPlayer();
                }
            }

            if (warnTimer > 0f){
                warnTimer -= delta;
                if (warnTimer <= 0f){
                    // The rush block below starts counting this down in the same frame.
                    rushTimer = 0.7f;
                }
            }

            if (rushTimer > 0f){
                rushTimer -= delta;

                // Forced every frame so the run shows even over a locked one-shot; once set,
                // repeated calls do nothing.
                setAnimation(1, true);

                // Beyond 450, the rush keeps the run animation but leaves velocity unchanged.
                if (isPlayerWithin(450)) {
                    moveForward(1.75f);
                }

                if (rushTimer <= 0f) {
                    // A new range is rolled after each rush.
                    randomizeRange();
                }


            }

            if (effectTimer > 0f){
                effectTimer -= delta;
                world.showHealthBar(getHealthRatio(), getX(), getTop() + 80);

                if (effectTimer <= 0f){
                    world.hideHealthBar();
                }
            }

            if (flashTimer > 0f){
                flashTimer -= delta;
            }

            if (recoverTimer > 0f){
                recoverTimer -= delta;
            }

            tint.setColor(1,1,1, oscillate(delta, 0.8f, 0.2f, 1));
        }

        super.update(delta);
    }
}
