/*
 * The hero, which moves, jumps, shoots and takes damage. Its stats come from the saved upgrade
 * values when it is built. EffectSpawner calls move each frame from the buttons and hurt on
 * contact, and update turns movement into velocity before the shared gravity and floor step. SP
 * refills over time and pays for missiles.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformer.Entity;
import com.melvevio.games.superplatformer.tracking.AnalyticsTracker;

/**
 * The hero. HP comes from vitality, bullet damage from strength and speed from agility, as saved
 * in SaveData.
 */
public class Player extends Entity {
    public static final float MAX_SP = 100;
    public static final float MISSILE_COST = 20;

    private EffectSpawner world;
    private float maxHp;
    private float hp;
    private float sp = MAX_SP;
    private int damage;
    private float speed;
    private int direction = 1;
    private int moving;
    private float hurtTimer;

    public Player(EffectSpawner world) {
        this.world = world;
        // E.g. vit 5 gives 100 HP, str 5 gives 10 bullet damage and agi 5 gives 400 px/s.
        maxHp = Assets.settings.getUpgradeValue("vit") * 20;
        hp = maxHp;
        damage = Assets.settings.getUpgradeValue("str") * 2;
        speed = 300 + Assets.settings.getUpgradeValue("agi") * 20;
        // Friction 1 cancels all horizontal velocity on the floor, so the player stops there
        // unless move sets it again each frame.
        friction = 1;
        Image image = new Image(Assets.atlas.findRegion("player"));
        addActor(image);
        setSize(image.getWidth(), image.getHeight());
    }

    /** -1 walks left, 1 right, 0 stands. */
    public void move(int dir) {
        moving = dir;
        // Zero keeps the last direction, so shots still go the way the player last walked.
        if (dir != 0) {
            direction = dir;
            setFacing(dir);
        }
    }

    public void jump() {
        // A jump starts only from the floor; isInAir reflects the last update.
        if (!isInAir()) setVelocityY(1200);
    }

    public void fire() {
        Bullet bullet = new Bullet(direction, damage, 100);
        shoot(bullet);
        Assets.audio.playSound("hero_bullet");
    }

    public void fireMissile() {
        if (sp < MISSILE_COST) return;
        sp -= MISSILE_COST;
        // A missile costs 20 SP and deals triple damage, with knockback 300 against a bullet's
        // 100.
        shoot(new Bullet2(direction, damage * 3, 300));
        Assets.audio.playSound("hero_beam");
    }

    private void shoot(Bullet bullet) {
        // The shot starts centred on the player horizontally, a third of the way up.
        bullet.setPosition(getX() + getWidth() / 2 - bullet.getWidth() / 2, getY() + getHeight() / 3);
        world.addEntity(bullet);
    }

    /** Damage is ignored for a short time after each hit. */
    public void hurt(float amount) {
        // Hits are also ignored once HP is 0.
        if (hurtTimer > 0 || hp <= 0) return;
        hp = Math.max(0, hp - amount);
        hurtTimer = 1f;
        Assets.tracker.trackEvent(AnalyticsTracker.VIBRATE);
    }

    public float getHp() {
        return hp;
    }

    public float getHpRatio() {
        return hp / maxHp;
    }

    public float getSpRatio() {
        return sp / MAX_SP;
    }

    @Override
    public void update(float delta) {
        // Velocity is set only while moving; with no input, floor friction brings the player to a
        // stop.
        if (moving != 0) setVelocityX(moving * speed);
        // SP returns at 10 per second; from 0, a missile is affordable again after 2 s.
        sp = Math.min(MAX_SP, sp + 10 * delta);
        if (hurtTimer > 0) hurtTimer -= delta;
        super.update(delta);
    }
}
