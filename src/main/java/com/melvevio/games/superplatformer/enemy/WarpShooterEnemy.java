/*
 * Runs a 250 health enemy that walks in its facing direction while the player is outside
 * attackRange, and idles and fires on a randomized timer while the player is inside it. After each
 * shot chooseAction() may queue a 0.75 s charge when the player is within 200, or otherwise a warp
 * to one of four fixed x points, and warp() with chooseRange() re-rolls attackRange between 150
 * and 480. think() cancels any pending shot and forces a warp. Hits pause walking, knock the body
 * back and show a health bar for 3 s through world. update() owns every timer, and setState()
 * keeps warp, attack and hurt clips locked against unforced changes. setPlayer() and setWorld()
 * must run before update() or think(), which read both.
 */
package com.melvevio.games.superplatformer.enemy;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class WarpShooterEnemy extends BaseEnemy {
    /**
     * Walk velocity, and the base that charge() scales by 1.75.
     */
    protected float speed = 500;
    protected int animState = -1;

    protected int[] idleFrames = new int[]{0, 0, 1, 1, 2, 2, 1, 0};
    protected int[] walkFrames = new int[]{3,3};
    protected int[] shootFrames = new int[]{
            8, 9,
            10, 11
    };

    protected int[] wideShootFrames = new int[]{
            12, 13,
            14, 15
    };

    protected int[] burstFrames = new int[]{
            16, 17,
            18, 19, 19
    };

    protected int[] hurtFrames = new int[]{5, 5, 6, 6};
    protected int[] deathFrames = new int[]{5, 6, 7, 7, 7, 7, 23};
    protected int[] warpFrames = new int[]{22, 22};
    protected int staticFrame = 0;
    /**
     * Seconds until the pending shot fires; while positive, warp() does nothing.
     */
    private float windupTimer;
    /**
     * Seconds before a queued warp; blocks chooseAction() while positive.
     */
    private float teleportDelay;

    /**
     * Seconds before a queued charge starts; blocks chooseAction() while positive.
     */
    private float chargeDelay;
    /**
     * Seconds left in an active charge; while positive, update() neither walks nor asks for idle.
     */
    private float chargeTimer;
    private float pulseLevel = 1;

    private boolean pulseRising;
    /**
     * Seconds the health bar stays shown after a hit.
     */
    private float effectTimer;
    /**
     * Seconds during which update() does not start walking; set by hits and by warp().
     */
    private float chaseDelay;
    private float attackX;
    private float attackY;
    /**
     * Seconds until the next attack check; walking resets it to 0.25 on every frame.
     */
    private float actionTimer = 0.25f;

    protected AnimatedSprite sprite;

    protected boolean animLocked;

    /**
     * Overlay whose alpha update() sets from oscillate() on every live frame.
     */
    private Image damageEffect;

    public WarpShooterEnemy() {
        super();

        maxHealth = 250;
        health = maxHealth;
        scale = 1f;

        attackRange = 450;
        bulletArmor = 1f;
        missileArmor = 0f;
        contactDamage = 5;

        damageEffect = new Image(Assets.atlas.findRegion("effect_damage"));
        addActor(damageEffect);

        affectedByGravity = true;
        collidable = true;

        sprite = new AnimatedSprite(Assets.atlas.findRegion("emAndroid18"), 250, 250);

        setSize(50, 100);
        addActor(sprite);

        sprite.setFrameRate(12);

        sprite.setListener(new WarpEnemyListener(this));
    }

    private void warp() {
        // A shot in windup keeps the enemy in place; think() zeroes windupTimer first so its own
        // warp always goes through.
        if (windupTimer > 0) return;


        // Forced so the warp clip cuts into any locked clip.
        setState(2, true);
        Assets.audio.playSound("eatk_warp");

        // Keeps update() from walking for 0.4 s after landing.
        chaseDelay = 0.4f;
        // Picks one of two setX() targets for each facing. The second choice also narrows attackRange
        // to 150, which chooseRange may replace right after.
        if ((float) Math.random() * 100 >= 50) {
            if (facingLeft) setX(1850 + 200);
            else setX(1150);
        } else {
            if (facingLeft) setX(1850);
            else setX(1150 + 200);
            attackRange = 150;
        }

        // A roll of 25 or less out of 100 brings the next attack check forward to 0.1 s.
        if ((float) Math.random() * 100 <= 25) actionTimer = 0.1f;


    }

    private boolean isPlayerInRange() {
        float distance = player.getX() - getX();
        return distance <= attackRange && distance >= -attackRange;
    }

    private float distanceToPlayer() {
        return player.getX() - getX();
    }

    private void chooseRange() {
        // Example: a roll of 70 picks 150 and a roll of 30 picks 480, but a player 300 away forces
        // 150 either way, which leaves that player out of range so update() starts walking.
        if ((float) Math.random() * 100 >= 50) attackRange = 150;
        else attackRange = 480;
        if (isPlayerWithin(400)) {
            attackRange = 150;
        }
    }

    private float healthRatio() {
        // Fraction handed to world.showHealthBar() by update().
        return health / maxHealth;
    }

    private boolean isPlayerWithin(int range) {
        // Symmetric: within 200 covers -200 to +200 around getX().
        return distanceToPlayer() <= range && distanceToPlayer() >= -range;
    }

    private void pulse(float delta) {
        // pulseLevel ramps at 1 per second between 0.2 and 1, taking 0.8 s each way, with setVelocityY(±20).
        if (pulseRising) {
            pulseLevel += delta;
            setVelocityY(20);
            if (pulseLevel > 1) {
                pulseLevel = 1;
                pulseRising = false;
            }
        } else {
            pulseLevel -= delta;
            setVelocityY(-20);
            if (pulseLevel < 0.2f) {
                pulseLevel = 0.2f;
                pulseRising = true;
            }

        }
    }

    private void charge(float delta) {
        // Moves by speed times the given value, so charge(1.75f) gives setVelocityX(±875).
        if (facingLeft) {
            setFacing(-1);
            setVelocityX(speed * delta);
        } else {
            setFacing(1);
            setVelocityX(-speed * delta);
        }
    }

    @Override
    public void think() {
        // Stops here whenever handleDeath() returns true.
        if (handleDeath()) return;

        // Zeroing windupTimer drops any pending shot, because update() fires only when a positive
        // windupTimer counts past zero, and lets warp() run.
        windupTimer = 0;
        warp();
        chooseRange();
        faceTowardPlayer();

    }

    public void setupAttack() {


        // Within 200, one small shot fires after 0.15 s with a random shoot clip. Otherwise a
        // 3-shot burst fires after 0.2 s with the burst clip.
        if (isPlayerWithin(200)) {
            attackDamage = 5f;
            attackSpeed = 500;
            attackScale = .25f;
            attackLife = 30f;
            attackSpread = 0f;
            attackFlag = true;
            attackX = getX();
            attackY = getY();
            attackEffect = "";
            attackSound = "eatk_atk";
            shotCount = 1;
            // Both single-shot clips, like the burst clip below, are forced and replace whatever
            // clip is playing.
            if ((float) Math.random() * 100 >= 50) {
                setState(10, true);
            } else {
                setState(11, true);
            }

            windupTimer = 0.15f;
        } else {
            attackDamage = 15f;
            attackSpeed = 500;
            attackScale = 5f;
            attackLife = 40f;
            attackSpread = 0f;
            attackFlag = true;
            attackX = getX();
            attackY = getY();
            attackEffect = "eatk_bullet_pink";
            attackSound = "eatk_finger";
            shotCount = 3;
            setState(14, true);

            windupTimer = 0.2f;
        }
    }

    public void chooseAction() {
        // A queued charge or warp is never replaced.
        if (chargeDelay > 0) return;
        if (teleportDelay > 0) return;

        // Near the player, a roll of 50 or less out of 100 queues a charge in 0.25 s; farther away
        // the same roll queues a warp; any other roll queues nothing.
        if (isPlayerWithin(200)) {
            if ((float) Math.random() * 100 <= 50) {
                chargeDelay = 0.25f;
            }
        } else {
            if ((float) Math.random() * 100 <= 50) {
                teleportDelay = 0.25f;
            }
        }
    }

    public void faceTowardPlayer() {
        // A player at a larger x within detectRange sets facingLeft, making the walk and charge
        // move toward larger x; equal x or a player beyond detectRange keeps the current facing.
        float distance = player.getX() - getX();
        if (player.getX() > getX() && distance < detectRange && distance > 0) {
            facingLeft = true;
            setFacing(-1);
        } else if (player.getX() < getX() && distance > -detectRange && distance < 0) {
            facingLeft = false;
            setFacing(1);
        }
    }

    @Override
    protected void die() {
        super.die();
        // Forced so the death clip replaces any locked clip; state 5 does not lock.
        setState(5, true);
        // Hides the bar that update() may still be showing from a recent hit.
        world.hideHealthBar();
        world.onEnemyKilled(this);
        // The fling matches knockBack()'s sign, at 3000 with 750 upward.
        if (facingLeft)
            setVelocityX(-3000);
        else
            setVelocityX(3000);
        setVelocityY(750);

        Assets.audio.playSound("enemy_die");
    }

    /**
     * Sign is opposite to the walk in update(), which moves at +speed when facingLeft is true, so
     * hits push the enemy back against its approach.
     */
    public void knockBack(int force) {
        if (facingLeft)
            setVelocityX(-force);
        else
            setVelocityX(force);


    }

    protected void setState(int newState, boolean force) {
        if (animState != newState) {
            // A forced call drops the lock and proceeds; an unforced one is ignored while locked.
            if (animLocked) {
                if (!force) return;
                else animLocked = false;
            }

            // An unknown state number restores the previous one in the default branch.
            int lastAnimState = animState;
            animState = newState;

            switch (animState) {
                case 0:
                    sprite.playFrames(idleFrames, true);
                    break;

                case 1:
                    sprite.playFrames(walkFrames, true);
                    break;

                // Warp (2), single shots (10, 11), burst (14) and hurt (3) all play once and lock.
                case 2:
                    sprite.playFrames(warpFrames, false);
                    animLocked = true;
                    break;

                case 4:
                    sprite.showFrame(staticFrame);
                    break;

                case 10:
                    sprite.playFrames(shootFrames, false);
                    animLocked = true;

                    break;
                case 11:
                    sprite.playFrames(wideShootFrames, false);
                    animLocked = true;

                    break;

                case 14:
                    sprite.playFrames(burstFrames, false);
                    animLocked = true;
                    break;

                case 3:
                    sprite.playFrames(hurtFrames, false);
                    animLocked = true;
                    break;

                case 5:
                    sprite.playFrames(deathFrames, false);
                    break;

                default:
                    animState = lastAnimState;
                    break;
            }
        }
    }

    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);

        if (health > 0) {
            // Hits stop walking for 0.75 s and keep the health bar up for 3 s.
            chaseDelay = 0.75f;
            flashTimer = 0.1f;
            effectTimer = 3;
            knockBack(bullet.getKnockback());
            // Unforced, so it is skipped while an attack, warp or burst clip is playing.
            setState(3);
        } else {
            die();
        }
    }

    protected void setState(int newState) {
        setState(newState, false);
    }

    public void setWorld(EffectSpawner world) {
        this.world = world;
    }

    @Override
    public void onMissileHit(Bullet2 bullet) {
        super.onMissileHit(bullet);
        // Reacts to missiles exactly as onBulletHit() reacts to bullets.
        if (health > 0) {
            chaseDelay = 0.75f;
            flashTimer = 0.1f;
            effectTimer = 3;
            knockBack(bullet.getKnockback());
            setState(3);
        } else {
            die();
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public void setPlayerHook(Player player) {
    }

    @Override
    public void update(float delta) {
        if (!dead) {
            pulse(delta);

            if (!isPlayerInRange()) {

                // Walks only when no hit or warp pause, active charge or queued warp is pending.
                if (chaseDelay <= 0 && chargeTimer <= 0 && teleportDelay <= 0) {
                    setState(1);
                    // Resetting actionTimer on every walking frame holds off attack checks; they
                    // resume about 0.25 s after the player comes into range and walking stops.
                    actionTimer = 0.25f;
                    if (facingLeft) {
                        setFacing(-1);
                        setVelocityX(speed);
                    } else {
                        setFacing(1);
                        setVelocityX(-speed);
                    }
                }
            } else {
                // Idle is unforced and skipped during a charge, so locked clips finish first.
                if (chargeTimer <= 0) setState(0);
            }

            if (actionTimer > 0) {
                actionTimer -= delta;
                if (actionTimer <= 0) {

                    // An attack starts only at the moment actionTimer expires and only if no shot
                    // is winding up.
                    if (isPlayerInRange() && windupTimer <= 0) {
                        setupAttack();
                    }

                    // Next check in 0.5 to 1.5 s plus the fresh windup, so after a burst windup of
                    // 0.2 s it is 0.7 to 1.7 s.
                    actionTimer = (float) (Math.random() * 1 + 0.5 + windupTimer);
                }
            }

            // Counted after the attack check, so a windup begun this frame loses this frame's
            // delta at once.
            if (windupTimer > 0) {
                windupTimer -= delta;
                if (windupTimer <= 0) {

                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft, attackX, attackY, attackEffect, attackDamage, attackKnockback, attackSpeed, attackLife, attackScale, attackFlag, shotCount, attackSpread);
                    // May queue a charge or warp after each shot.
                    chooseAction();
                }
            }

            if (teleportDelay > 0) {
                teleportDelay -= delta;
                if (teleportDelay <= 0) {
                    // warp() returns early if a new windup began during the 0.25 s delay, but
                    // chooseRange() and faceTowardPlayer() still run.
                    warp();
                    chooseRange();
                    faceTowardPlayer();
                }
            }

            if (chargeDelay > 0) {
                chargeDelay -= delta;
                if (chargeDelay <= 0) {
                    // The charge lasts 0.75 s once its delay ends.
                    chargeTimer = 0.75f;
                }
            }

            if (chargeTimer > 0) {
                chargeTimer -= delta;
                // Forced on every frame, so the walk clip overrides attack or hurt clips
                // throughout a charge.
                setState(1, true);
                // Velocity is set only while the player is within 450; otherwise this frame leaves
                // x velocity as it already is.
                if (isPlayerWithin(450)) charge(1.75f);
                // Re-rolls attackRange when the charge ends.
                if (chargeTimer <= 0) chooseRange();
            }


            if (effectTimer > 0) {
                effectTimer -= delta;
                // The bar follows getX() and getTop() + 40 every frame while effectTimer runs.
                world.showHealthBar(healthRatio(), getX(), getTop() + 40);
                if (effectTimer <= 0) {
                    // Hides the bar once the 3 s have passed.
                    world.hideHealthBar();
                }
            }

            if (flashTimer > 0) flashTimer -= delta;
            if (chaseDelay > 0) {
                chaseDelay -= delta;
            }

            damageEffect.setColor(1, 1, 1, oscillate(delta, 0.8f, 0.5f, 1));
        }

        // super.update() runs whether or not the enemy is dead.
        super.update(delta);
    }
}
