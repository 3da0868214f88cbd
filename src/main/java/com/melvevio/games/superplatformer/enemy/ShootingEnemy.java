/*
 * Runs a ranged enemy whose own code changes its x only by jumping to the mirrored point across x
 * 1600. When the randomized actionTimer expires with the player within attackRange, setupAttack()
 * starts a 0.55 s windup with the attack clip, and when the windup ends update() plays the sound
 * and spawns a 2-shot attack through world from the point captured at windup start. chooseAction()
 * then schedules either that mirror jump followed by facing the player, or a 1 s pause before
 * facing. The attacking flag, cleared by ShootingEnemyListener at clip end, keeps idle from
 * cutting into attack clips. setPlayer() and setWorld() must run before update().
 */
package com.melvevio.games.superplatformer.enemy;

import com.melvevio.games.AnimatedSprite;
import com.melvevio.GameEvent;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class ShootingEnemy extends BaseEnemy {
    protected float speed = 200;
    protected int animState = -1;

    protected int[] idleFrames = new int[]{5, 5};
    protected int[] walkFrames = new int[]{5, 5};
    protected int[] attackFrames = new int[]{
            0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 4, 4, 0, 0
    };

    protected int[] fireFrames = new int[]{1, 1, 2, 2, 3, 3, 4, 4, 4, 4, 0, 0};
    protected boolean attacking;
    /**
     * True when the player was last seen at a larger x; passed to spawnAttack() as the direction
     * flag and read by flipAcrossCenter().
     */
    protected boolean facingRight;
    /**
     * Seconds until facing is rechecked after a pause chosen by chooseAction().
     */
    private float pauseTimer;
    /**
     * Seconds until the next attack check; starts at 0.25 and is refilled after each check, so
     * checks never stop.
     */
    private float actionTimer = 0.25f;
    private float cooldown;
    /**
     * Seconds before the pending shot fires; zero or less means no shot is pending.
     */
    private float windupTimer;

    private float spawnX;
    private float spawnY;

    /**
     * Seconds before the mirror jump chosen by chooseAction(); while positive, chooseAction() does
     * nothing.
     */
    private float turnTimer;


    protected AnimatedSprite sprite;

    public ShootingEnemy() {
        super();

        maxHealth = 20;
        health = maxHealth;
        scale = 1f;

        attackRange = 450;
        bulletArmor = 0f;
        missileArmor = 0f;
        contactDamage = 5;
        // update() lowers flashTimer by delta, so this keeps it positive for the first 100 seconds
        // of updates.
        flashTimer = 100;

        sprite = new AnimatedSprite(Assets.atlas.findRegion("emDodoZarb"), 250, 250);

        setSize(40, 100);
        addActor(sprite);

        sprite.setFrameRate(12);
        sprite.setListener(new ShootingEnemyListener(this));
    }

    // Mirrors the x position around 1600.
    private void flipAcrossCenter() {
        // For getX() = 1400 the target is 1800, and flipping again gives 1400, so two flips restore
        // the start.
        if (facingRight)
            setX((1600 - getX()) + 1600);
        else
            setX(1600 - (getX() - 1600));
    }

    private boolean isPlayerInRange() {
        // The check is symmetric: with attackRange 450, the player counts anywhere from -450 to
        // +450 relative to getX().
        float distance = player.getX() - getX();
        return distance <= attackRange && distance >= -attackRange;
    }

    @Override
    public void think() {
        if (handleDeath()) return;
    }


    public void setupAttack() {
        attackDamage = 10f;
        attackSpeed = 500;
        attackScale = 5f;
        attackLife = 30f;
        attackSpread = 0f;
        attackFlag = true;
        // The spawn point is captured now, so the shot leaves from where the windup began, at getY()
        // minus 20.
        spawnX = getX();
        spawnY = getY() - 20;
        attackEffect = "eatk_wave";
        attackSound = "eatk_finger";
        // The attack clip sets attacking, so update()'s unforced idle requests are dropped until
        // ShootingEnemyListener reports the clip's end.
        setState(10);
        // Fires when this runs out in update(), which already lowers it in the same frame it is
        // set.
        windupTimer = 0.55f;

        shotCount = 2;
    }

    public void chooseAction() {
        // A pending jump is left alone; otherwise a roll of 40 or more out of 100, about 60
        // percent of calls, picks the jump and the rest pick the pause.
        if (turnTimer > 0) return;
        if ((float) Math.random() * 100 >= 40) {
            turnTimer = 0.5f;
        } else {
            pauseTimer = 1f;
        }
    }

    public void faceTowardPlayer() {
        float distance = player.getX() - getX();
        // A player at a larger x within detectRange sets facingRight and setFacing(-1), a player
        // at a smaller x sets the opposite, and equal x or a player beyond detectRange keeps the
        // current facing.
        if (player.getX() > getX() && distance < detectRange && distance > 0) {
            facingRight = true;
            setFacing(-1);
        } else if (player.getX() < getX() && distance > -detectRange && distance < 0) {
            facingRight = false;
            setFacing(1);
        }
    }

    @Override
    protected void die() {
        super.die();
        // Forced so the walk clip replaces any attack clip still playing, clearing attacking in
        // the process.
        setState(1, true);
        setVelocityY(250);
    }

    protected void setState(int newState) {
        setState(newState, false);
    }

    protected void setState(int newState, boolean force) {
        if (animState != newState) {
            // While an attack clip plays only a forced call gets through, and it clears attacking
            // first.
            if (attacking) {
                if (!force) return;
                else attacking = false;
            }

            // An unknown state number restores the previous one in the default branch.
            int lastAnimState = animState;
            animState = newState;

            switch (animState) {
                case 0:
                    sprite.playFrames(idleFrames, false);
                    break;

                case 1:
                    sprite.playFrames(walkFrames, false);
                    break;

                case 10:
                    sprite.playFrames(attackFrames, false);
                    attacking = true;

                    break;

                case 11:
                    sprite.playFrames(fireFrames, false);
                    attacking = true;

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
    }

    public void setWorld(EffectSpawner world) {
        this.world = world;
    }

    @Override
    public void onMissileHit(Bullet2 bullet) {
        super.onMissileHit(bullet);
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    @Override
    public void setPlayerHook(Player player) {

    }

    @Override
    public void handleEvent(GameEvent event) {
        // Every event, whatever its contents, triggers onStart().
        onStart();
    }

    @Override
    public void update(float delta) {
        if (!dead) {

            // Asks for idle on each frame without a windup; the request is dropped while an attack
            // clip holds attacking.
            if (windupTimer <= 0) {
                setState(0);
            }

            if (actionTimer > 0) {
                actionTimer -= delta;
                if (actionTimer <= 0) {

                    // A new attack starts only at the moment actionTimer expires and only if no
                    // shot is winding up.
                    if (isPlayerInRange() && windupTimer <= 0) {
                        setupAttack();
                    }

                    // Next check comes 0.5 to 1.5 s later plus any windup in progress, so right
                    // after setupAttack() it is 1.05 to 2.05 s.
                    actionTimer = (float) (Math.random() * 1 + 0.5 + windupTimer);
                }
            }

            // Placed after the attack check, so a windup begun this frame loses this frame's delta
            // at once.
            if (windupTimer > 0) {
                windupTimer -= delta;
                if (windupTimer <= 0) {

                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingRight, spawnX, spawnY, attackEffect, attackDamage, attackKnockback, attackSpeed, attackLife, attackScale, attackFlag, shotCount, attackSpread);
                    // The follow-up move is decided only after each shot is spawned.
                    chooseAction();
                }
            }


            if (turnTimer > 0) {
                turnTimer -= delta;
                if (turnTimer <= 0) {
                    // flipAcrossCenter() sets x to 3200 minus getX() in either branch, so from
                    // 1400 the enemy lands at 1800, and facing is then rechecked from the new
                    // spot.
                    flipAcrossCenter();
                    faceTowardPlayer();
                }
            }

            if (pauseTimer > 0) {
                pauseTimer -= delta;
                if (pauseTimer <= 0) {
                    faceTowardPlayer();
                }
            }

            if (cooldown > 0) {
                cooldown -= delta;
            }

            if (flashTimer > 0) flashTimer -= delta;
        }

        // super.update() runs whether or not the enemy is dead.
        super.update(delta);
    }
}
