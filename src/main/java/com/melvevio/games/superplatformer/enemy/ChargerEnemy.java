/*
 * Drives a melee enemy that walks toward the player until the player is within attackRange, then
 * idles and starts a randomly chosen close attack on a random cooldown. Each frame, update either
 * chases or idles and counts down attackCooldown. When that cooldown runs out with the player in
 * range, it calls startAttack, which stores the attack settings and arms attackDelay; world spawns
 * the attack only when that delay expires. A hit either stuns and knocks back the enemy or calls
 * die. Every animation change goes through setAnimation, whose busy flag lets a one-shot animation
 * finish before a non-forced request can replace it.
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.AnimationListener;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class ChargerEnemy extends BaseEnemy {
    /**
     * Seconds left to show the health bar after a hit; update redraws the bar each frame while
     * this is positive and hides it when it runs out.
     */
    private float effectTimer;
    /**
     * Seconds during which update skips the chase after a hit, so the knockback velocity is not
     * replaced at once by the charge speed.
     */
    private float stunTimer;
    protected AnimatedSprite sprite;

    /**
     * True while a one-shot animation that set it is playing; the sprite listener clears it at
     * animation end. While true, only a forced setAnimation call changes the animation.
     */
    protected boolean busy;

    /**
     * Frame indices into the sprite sheet; setAnimation plays these sequences at the sprite's
     * frame rate of 12.
     */
    protected int[] idleFrames = new int[]{0, 0, 1, 1, 2, 2, 1, 0};
    protected int[] walkFrames = new int[]{3, 3};
    protected int[] swingFrames =  new int[]{8, 9, 10, 11};
    protected int[] thrustFrames =  new int[]{12, 13, 14, 15};
    protected int[] chargeFrames = new int[]{19, 20, 21, 21};
    protected int[] recoilFrames = new int[]{5, 5, 6, 6};
    protected int[] deathFrames = new int[]{5, 6, 7, 7, 7, 7, 23};
    protected int warnFrame = 3;
    protected int restFrame = 0;
    /**
     * Id last accepted by setAnimation; -1 means none yet, so the first valid request always takes
     * effect.
     */
    protected int animationId = -1;
    /**
     * Swings between 0.2 and 1 in updatePulse; it starts at the top and moves down first.
     */
    private float pulse = 1f;
    private boolean pulsingUp;

    /**
     * Horizontal chase speed; update applies it with a sign chosen by facingLeft.
     */
    protected float chargeSpeed = 400;

    /**
     * facingLeft is true when turnTowardPlayer finds the player at the larger x, so the negative
     * velocity here pushes the enemy away from the player, and the positive one does the same on
     * the other side.
     */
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
     * Seconds until the next attack check in update. It is held at 0.25 while chasing, so an
     * attack comes no sooner than 0.25 s after the chase stops.
     */
    private float attackCooldown = 0.25f;


    /**
     * Sets the base-class combat stats, then adds a sprite with 250x250 frames from the atlas
     * region as a child actor on a 50x100 body. The listener's onAnimationEnd clears busy, so a
     * one-shot animation releases the lock when it finishes.
     */
    public ChargerEnemy(){
        super();

        maxHealth = 400;
        health =  maxHealth;
        scale = 1f;
        attackRange = 150;
        bulletArmor = 5;
        missileArmor = 5;
        contactDamage = 5;
        affectedByGravity = true;
        collidable = true;

        sprite = new AnimatedSprite(Assets.atlas.findRegion("emBroly"), 250, 250);
        setSize(50,100);
        addActor(sprite);
        sprite.setFrameRate(12);
        sprite.setListener(new AnimationListener() {
            @Override
            public void onAnimationFrame(int frame) {

            }

            @Override
            public void onAnimationEnd() {
                busy = false;
            }
        });
    }

    protected void setAnimation(int anim, boolean force){
        // Requesting the current animation does nothing, so callers can request it every frame
        // without restarting it.
        if (animationId != anim){

            // A non-forced request is dropped while a one-shot animation runs; a forced one
            // cancels the lock first.
            if (busy){
                if (!force) return;
                busy = false;
            }

            int old = animationId;
            animationId = anim;

            // Ids 0 and 1 loop and ids 2 and 4 show one still frame, and none of these set busy.
            // Ids 3 and 10 to 12 are one-shots that lock until their last frame. Death (5) plays
            // once without the lock.
            switch(animationId){
                case 0:
                    sprite.playFrames(idleFrames, true);
                    break;
                case 1:
                    sprite.playFrames(walkFrames, true);
                    break;
                case 2:
                    sprite.showFrame(warnFrame);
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
                default:
                    // An unknown id restores the previous id, so animationId keeps naming what the
                    // sprite shows. A forced call has still cleared busy by this point.
                    animationId = old;
                    break;
            }
        }

    }

    /**
     * A non-forced change, ignored while busy; for example, recoil cannot cut into a swing.
     */
    protected void requestAnimation(int anim){
        setAnimation(anim, false);
    }

    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);
        // A surviving hit sets a 0.75 s stun, a 0.1 s flash and 3 s of health bar, pushes the
        // enemy back by the bullet's knockback and asks for recoil. At zero health or below, the
        // enemy dies instead.
        if (health > 0){
            stunTimer = 0.75f;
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
        // Same response as onBulletHit, but using the missile's knockback.
        super.onMissileHit(missile);
        if (health > 0){
            stunTimer = 0.75f;
            flashTimer = 0.1f;
            effectTimer = 3f;
            knockBack(missile.getKnockback());
            requestAnimation(3);
        }else{
            die();
        }
    }

    /**
     * True when the horizontal gap is at most attackRange either way, inclusive, and height is
     * ignored. With attackRange 150, a player 150 to the left (r = -150) counts and one 151 away
     * does not.
     */
    private boolean isPlayerInRange(){
        float r = player.getX() - getX();
        if (r <= attackRange && r >= -attackRange) return true;
        return false;
    }

    /**
     * Turns only when the player is within detectRange, exclusive, and not at the same x;
     * otherwise facing stays as it was. A player at the larger x gives facingLeft true with
     * setFacing(-1).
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

    /**
     * Share of health left, which update passes to the health bar.
     */
    private float getHealthRatio(){
        return health / maxHealth;
    }

    /**
     * Moves pulse by delta toward its current bound and sets a vertical velocity in the same
     * direction, +20 rising and -20 falling. At a bound it clamps and reverses, so each half swing
     * lasts 0.8 s of accumulated delta.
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

    @Override
    public void think() {
        // Unless handleDeath reports it handled this turn, moves the enemy to one of two fixed x
        // positions picked by its facing, then turns it toward the player from there.
        if (!handleDeath()){
            if (facingLeft) {
                setX(1000);
            } else {
                setX(2200);
            }
            turnTowardPlayer();
        }
    }

    @Override
    protected void die() {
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

    private float attackX;
    private float attackY;
    private float attackDelay;

    /**
     * Fills the shared attack fields for one melee strike, saves the current position as the spawn
     * point and arms the 0.15 s attackDelay. update spawns the strike when that delay expires.
     * attackKnockback and shotCount are not set here and keep whatever values they hold.
     */
    public void startAttack(){
        attackDamage = 20;
        attackSpeed = 500;
        attackScale = 0.25f;
        attackLife = 30;
        attackSpread = 0;
        attackFlag = true;
        attackX = getX();
        attackY = getY();
        attackEffect = "";
        attackSound = "eatk_atk";
        // Math.random() * 3 lies in [0, 3), so the cast gives 0, 1 or 2 with equal odds and the
        // forced animation is 10, 11 or 12. For example, 2.7 becomes 2 and picks 12.
        setAnimation( (int) ((float) Math.random() * 3) + 10, true);
        attackDelay = 0.15f;
    }
    
    @Override
    public void update(float delta) {

        if (!dead){
            updatePulse(delta);
            // Out of range and not stunned: walk toward the player at chargeSpeed and hold the
            // cooldown at 0.25 s. In range, this block leaves the horizontal velocity as it was.
            if (!isPlayerInRange()){
                if (stunTimer <= 0f){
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
                // Non-forced, so a running attack or recoil finishes before idle shows.
                requestAnimation(0);
            }

            // When the cooldown expires, the enemy attacks only if the player is still in range
            // and no strike is pending. It then rolls a new wait of [0.75, 3.75) s plus any
            // pending attackDelay; right after startAttack that gives [0.9, 3.9).
            if (attackCooldown > 0f) {
                attackCooldown -= delta;
                if (attackCooldown <= 0f) {

                    if (isPlayerInRange() && attackDelay <= 0f){
                        startAttack();
                    }

                    attackCooldown = (float) (Math.random() * 3.0 + 0.75 + attackDelay);
                }
            }

            // Spawns the stored attack once the delay crosses zero, at the position saved in
            // startAttack rather than the current one.
            if (attackDelay > 0f){
                attackDelay -= delta;
                if (attackDelay <= 0f){
                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft, attackX, attackY, attackEffect, attackDamage, attackKnockback, attackSpeed, attackLife, attackScale, attackFlag, shotCount, attackSpread);
                }
            }

            if (effectTimer > 0f){
                effectTimer -= delta;
                // The bar follows the enemy, 80 above its top, for as long as effectTimer runs.
                world.showHealthBar(getHealthRatio(), getX(), getTop() + 80);

                if (effectTimer <= 0f){
                    world.hideHealthBar();
                }
            }

            if (flashTimer > 0f){
                flashTimer -= delta;
            }

            if (stunTimer > 0f){
                stunTimer -= delta;
            }

        }

        super.update(delta);
    }
}
