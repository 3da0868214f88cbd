/*
 * Runs a boss enemy through countdown timers in update: the action timer starts an attack when the
 * player is within attackRange, the attack timer delays the projectile spawned through
 * world.spawnAttack, and a finished attack may arm the teleport timer, which moves the boss to a
 * fixed X, rerolls its range and turns it toward the player. Bullet and missile hits pause walking
 * and play the hurt clip. setAnimation keeps attack, hurt and warp clips from being cut off until
 * BossListener clears animLocked at the clip's end. setPlayer and setWorld must be called before
 * update, since most steps read player or world.
 */
package com.melvevio.games.superplatformer.enemy;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.AnimatedSprite;
import com.melvevio.games.superplatformer.Assets;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Bullet2;
import com.melvevio.games.superplatformer.EffectSpawner;
import com.melvevio.games.superplatformer.Player;

public class Boss2 extends BaseEnemy {

    /**
     * Animation ids in setAnimation: 0 plays the idle frames and 1 plays the walk
     * frames.
     */
    final private int ANIM_IDLE = 0;
    final private int ANIM_WALK = 1;

    protected float walkSpeed = 550;
    protected AnimatedSprite body;
    private float auraAlpha;
    private boolean auraRising;
    private float actionTimer;


    /**
     * attackX and attackY record where the boss stood when an attack began, so projectiles spawn
     * there even if it moves during the attack delay.
     */
    private float attackX,attackY,dazeTimer, pauseTimer,attackTimer, idleTimer,teleportTimer;

    protected int animState = -1;
    protected boolean animLocked;

    /**
     * Each array lists sprite frame indices in play order; a repeated index holds that frame for
     * an extra tick.
     */
    protected int[] walkFrames = new int[] {3,3};
    protected int[] punchFrames = new int[]{8,9,10,11};
    protected int[] kickFrames = new int[]{12,13,14,15};
    protected int[] chargeFrames = new int[]{19,20,21,21};
    protected int[] blastFrames = new int[]{16,17,18,18,18};
    protected int[] idleFrames = new int[]{0,0,1,1,2,2,1,0};
    protected int[] hurtFrames = new int[]{5,5,6,6};
    protected int[] deathFrames = new int[]{5,6,7,7,7,7,23};
    protected int[] warpFrames = new int[]{22,22};
    protected int frameIndex = 0;

    private Image aura;

    /**
     * The aura is added before the body, so the body draws over it.
     */
    public Boss2() {
        super();
        maxHealth = 1100;
        health = 1100;
        scale = 1f;
        attackRange = 450f;
        auraAlpha = 1.0f;
        bulletArmor = 6;
        missileArmor = 6;
        contactDamage = 20;
        actionTimer = 0.25f;
        aura = new Image(Assets.atlas.findRegion("effect_aura"));
        addActor(aura);

        affectedByGravity = true;
        collidable = true;

        body = new AnimatedSprite(Assets.atlas.findRegion("emBroly"), 250,250) ;
        setSize(50,100);
        addActor(body);
        body.setFrameRate(12);

        BossListener bossListener = new BossListener(this);
        body.setListener(bossListener);
    }


    /**
     * Refuses while an attack is pending; think clears attackTimer first so it always goes
     * through. With even odds the boss lands at the outer X (2050 or 1150) or the inner X (1850 or
     * 1350) and also drops to melee range, with facingLeft picking the side.
     */
    private void teleport() {

        if (attackTimer > 0) return;

        setAnimation(2, true);

        Assets.audio.playSound("eatk_warp");

        pauseTimer = 0.4f;
        float dice = (float) Math.random()*100;

        if (dice >= 50) {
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

        // A 25% roll cuts the action timer to 0.1, so the next attack check follows almost at
        // once.
        dice = (float) Math.random()*100;
        if (dice <= 25) {
            actionTimer = 0.1f;
        }
    }



    /**
     * Checks horizontal distance in both directions: with attackRange 150, a player 120 units to
     * the left gives -120, which is in range.
     */
    private boolean isPlayerInRange() {
        float distX = player.getX() - getX();
        if (distX <= attackRange && distX >= -attackRange) return true;
        else return false;
    }

    @Override
    public void think() {
            if (handleDeath()) return;

            attackTimer = 0;
            teleport();
            chooseAttackRange();
            facePlayer();

    }

    /**
     * Within 200 units it rolls a melee move: 40% punch for 20, 30% kick for 25, 30% charge for
     * 20, with a 0.15 s delay. Otherwise an even roll picks three green bullets for 20 at speed
     * 600 or two cannon shots for 35 at speed 350, with a 0.2 s delay.
     */
    public void startAttack() {
        if (isPlayerWithin(200)) {
            float dice;
            attackSpeed = 500;
            attackScale =0.25f;
            attackLife = 30;
            attackSpread = 0;
            attackFlag = true;
            attackX = getX();
            attackY = getY();
            attackEffect = "";
            attackSound = "eatk_atk";
            shotCount = 1;

            dice = (float) Math.random()*100;
            if (dice >= 60) {
                attackDamage = 20;
                setAnimation(10, true);

            } else if (dice >= 30) {
                attackDamage = 25;
                setAnimation(11, true);

            } else {
                attackDamage = 20;
                setAnimation(12, true);

            }
            // update counts this down and then fires the attack with the values set above.
            attackTimer = 0.15f;

        } else {

                float dice = (float) Math.random()*100;
                if (dice >= 50) {
                    attackDamage = 20;
                    attackSpeed = 600;
                    attackScale = 5f;
                    attackLife = 40;
                    attackSpread = 0;
                    attackFlag = true;
                    attackX = getX();
                    attackY = getY();
                    attackEffect = "eatk_bullet_green";
                    attackSound = "eatk_finger";
                    shotCount = 3;
                    setAnimation(14, true);

                } else {
                    attackDamage = 35;
                    attackSpeed = 350;
                    attackScale = 5f;
                    attackLife = 70;
                    attackSpread = 0;
                    attackFlag = true;
                    attackX = getX();
                    attackY = getY();
                    attackEffect = "eatk_cannon_green";
                    attackSound = "hero_multi";
                    shotCount = 2;
                    setAnimation(14, true);

                }
                attackTimer = 0.2f;
        }
    }




    private float distanceToPlayer() {
        return player.getX() - getX();
    }

    /**
     * An even roll picks melee 150 or ranged 480, but a player within 400 units always forces
     * melee.
     */
    private void chooseAttackRange() {
        float dice = (float) Math.random()*100;
        if (dice >= 50) {
            attackRange = 150;//melee
        } else {
            attackRange = 480;//range
        }
        if (isPlayerWithin(400)) attackRange = 150;
    }



    private float healthRatio() {
        return health / maxHealth;
    }

    private boolean isPlayerWithin(int distance) {
        if (distanceToPlayer() <= distance && distanceToPlayer() >= -distance) return true;
        else return false;
    }

    /**
     * Does nothing while an idle or teleport countdown is pending; otherwise both branches arm a
     * 0.5 s teleport with a 50% chance.
     */
    public void scheduleTeleport() {
        if (idleTimer > 0 || teleportTimer > 0) return;

        if (isPlayerWithin(200)) {
            float dice = (float) Math.random()*100;
            if (dice <= 50)  teleportTimer = 0.5f;
        } else {
            float dice = (float) Math.random()*100;
            if (dice <= 50)  teleportTimer = 0.5f;
        }
    }

    /**
     * Moves auraAlpha between 0.2 and 1 at one unit per second and bobs the boss up or down at 20
     * with each half of the cycle.
     */
    private void pulseAura(float delta) {
        if (auraRising) {
            auraAlpha += delta;
            setVelocityY(20);
            if (auraAlpha > 1) {
                auraAlpha = 1;
                auraRising = false;
            }
        } else {
            auraAlpha -= delta;
            setVelocityY(-20);
            if (auraAlpha < 0.2f) {
                auraAlpha = 0.2f;
                auraRising = true;
            }
        }
    }

    /**
     * facingLeft becomes true when the player is to the right, which makes update and moveForward
     * walk with positive velocity toward them. A player beyond detectRange or at the same X leaves
     * the facing unchanged.
     */
    public void facePlayer() {
        float dist = player.getX() - getX();
        if (player.getX() > getX() && dist < detectRange && dist > 0) {
            facingLeft = true;
            setScaleX(-1f);
        } else if (player.getX() < getX() && dist > -detectRange && dist < 0) {
            facingLeft = false;
            setScaleX(1f);
        }
    }

    @Override
    protected void die() {
        super.die();
        // Forced so the death clip replaces even a locked attack or hurt clip.
        setAnimation(5,true);
        world.hideHealthBar();
        world.onEnemyKilled(this);
        // Flings the body at 3000 with the sign of knockback, plus 750 upward.
        if (facingLeft) setVelocityX(-3000) ;
        else setVelocityX(3000);
        setVelocityY(750);
        Assets.audio.playSound("enemy_die");
    }

    /**
     * Pushes with the sign opposite to the walking direction update uses for the same facingLeft,
     * so the boss is driven back from where it walks.
     */
    public void knockback(int force) {
        if (facingLeft ) setVelocityX(-force);
        else setVelocityX(force);
    }

    /**
     * Requesting the current id does nothing, even when forced. A locked clip (warp, hurt or
     * attack) is replaced only by a forced call. An unknown id restores the previous animState
     * without changing the sprite.
     */
    protected void setAnimation(int animId, boolean forced) {
        if (animState != animId) {
            if (animLocked) {
                if (forced) animLocked = false;
                else return;
            }

            int lastAnimId = animState;
            animState = animId;

            switch(animState) {
                case ANIM_IDLE: body.playFrames(idleFrames,true); break;
                case ANIM_WALK: body.playFrames(walkFrames,true); break;
                case 2: body.playFrames(warpFrames,false); animLocked = true; break;
                case 3: body.playFrames(hurtFrames, false); animLocked = true; break;
                case 4: body.showFrame(frameIndex); break;
                case 5: body.playFrames(deathFrames, false); break;
                case 10: body.playFrames(punchFrames, false);   animLocked = true; break;
                case 11: body.playFrames(kickFrames, false); animLocked = true; break;
                case 12: body.playFrames(chargeFrames, false); animLocked = true;  break;
                case 14: body.playFrames(blastFrames, false);  animLocked = true;  break;
                default: animState = lastAnimId;
            }
        }
    }

    @Override
    public void onBulletHit(Bullet bullet) {
        super.onBulletHit(bullet);
        if (health > 0) {
            pauseTimer = 0.75f;
            flashTimer = 0.1f;
            // A pending teleport keeps its shorter countdown; otherwise the boss warps away 3 s
            // after the hit.
            if (teleportTimer <= 0) teleportTimer = 3.0f;
            knockback(bullet.getKnockback());
            // Not forced, so a hit during a locked attack clip does not interrupt it.
            playAnimation(3);
            world.setBossHealth(healthRatio());
        } else die();
    }

    public void setWorld(EffectSpawner stage) {
        this.world = stage;
    }

    @Override
    public void onMissileHit(Bullet2 bullet) {
        super.onMissileHit(bullet);
        if (health > 0) {
            pauseTimer = 0.75f;
            flashTimer = 0.1f;
            knockback(bullet.getKnockback());
            playAnimation(3);
            world.setBossHealth(healthRatio());
        } else die();
    }


    public void setPlayer(Player player) {
        this.player = player;
    }

    protected void playAnimation(int animId) {
        setAnimation(animId, false);
    }

    @Override
    public void setPlayerHook(Player player) {

    }

    @Override
    public void update(float delta) {
        if (!dead) {
            pulseAura(delta);

            // Out of range, the boss walks toward the player unless paused, dazed or about to
            // teleport; in range it idles unless dazed.
            if (!isPlayerInRange()) {
                if (!(pauseTimer > 0) && !(dazeTimer > 0) && !(teleportTimer > 0)) {
                    playAnimation(ANIM_WALK);
                    // Walking keeps resetting the action timer to 0.25, so an attack check comes
                    // 0.25 s after the player enters range.
                    actionTimer = 0.25f;

                    if (facingLeft) {
                        setScaleX(-1);
                        setVelocityX(walkSpeed);
                    } else {
                        setScaleX(1);
                        setVelocityX(-walkSpeed);
                    }
                }
            } else {
                if (!(dazeTimer > 0)) playAnimation(ANIM_IDLE);
            }

            if (actionTimer > 0) {
                actionTimer -= delta;
                if (actionTimer <= 0) {
                    if (isPlayerInRange() && attackTimer <= 0) startAttack();
                    // The next check comes 0.75 to 2.75 s later, plus any pending attack delay: a
                    // roll of 0.5 during a 0.15 s delay gives 1.0 + 0.75 + 0.15 = 1.9 s.
                    actionTimer = (float) (Math.random() * 2 + 0.75 + attackTimer); //if attacking, add the attack delay
                }
            }

            //attacking
            if (attackTimer > 0) {
                attackTimer -= delta;
                if (attackTimer <= 0) {
                    Assets.audio.playSound(attackSound);
                    world.spawnAttack(facingLeft, attackX,attackY,attackEffect,attackDamage,attackKnockback, attackSpeed,attackLife,attackScale,attackFlag,shotCount,attackSpread);
                    // After each fired attack the boss may get a 0.5 s teleport countdown.
                    scheduleTeleport();
                }
            }


            //after attack, teleport
            if (teleportTimer >0 ) {
                teleportTimer -= delta;
                if (teleportTimer <= 0) {
                    teleport();
                    chooseAttackRange();
                    facePlayer();
                }
            }

            //rush after cool down
            if (idleTimer >0 ) {
                idleTimer -= delta;
                if (idleTimer <= 0) {
                    // An expired idle countdown starts a 0.7 s rush.
                    dazeTimer = 0.70f;
                }
            }

            //rushing toward the player
            if (dazeTimer > 0) {
                dazeTimer -= delta;
                // Forced so the walk clip replaces any locked clip during the rush.
                setAnimation(ANIM_WALK, true);
                // The rush only moves the boss while the player is within 450 units; farther away
                // it plays the walk clip without this speed.
                if (isPlayerWithin(450)) {
                    moveForward(1.75f);
                }
                if (dazeTimer <=0) {
                    // The range is rerolled when the rush ends.
                    chooseAttackRange();
                }
            }

            if (flashTimer > 0) {
                //flash effect
                flashTimer -= delta;
            }

            if (pauseTimer > 0) {
                pauseTimer -= delta;
            }

            aura.setColor(1,1,1, oscillate(delta, 0.75f, 0.25f,1));
        }
        // The base update runs even after death, so physics still moves the flung body.
        super.update(delta);
    }
    /**
     * speedFactor scales walkSpeed: 1.75 gives a speed of 962.5.
     */
    private void moveForward(float speedFactor) {
        if (facingLeft) {
            setScaleX(-1);
            setVelocityX(walkSpeed * speedFactor);
        } else {
            setScaleX(1);
            setVelocityX(-walkSpeed * speedFactor);
        }
    }
}
