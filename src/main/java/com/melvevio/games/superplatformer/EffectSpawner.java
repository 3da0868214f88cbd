/*
 * Runs the arena: this group holds the player, enemies and shots, while a separate HUD group,
 * added to the stage by Assets, holds the panels and touch buttons. Each act turns the held
 * buttons into the player's movement and lets every child act. It then walks the children to
 * resolve player bullets against enemies, enemy contact and enemy shots against the player, and it
 * removes enemies flagged as removable. It starts the next wave once no living enemy is left, or
 * restarts when the player's HP reaches zero. updateHud then refreshes the panels and moves the
 * camera and HUD to follow the player.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.melvevio.GameEvent;
import com.melvevio.games.platformer.Entity;
import com.melvevio.games.superplatformer.enemy.*;
import com.melvevio.games.superplatformer.hud.*;
import com.melvevio.games.superplatformer.tracking.AnalyticsTracker;

/**
 * The world: the arena the player fights in, wave after wave, with its HUD and controls.
 */
public class EffectSpawner extends Group {
    /**
     * The player's x is clamped to LEFT..RIGHT. Any other entity whose x leaves that range, or
     * whose y falls below 0 or rises above TOP, has think called.
     */
    public static final float LEFT = 900, RIGHT = 2300, TOP = 1500;
    public static final float VIEW_WIDTH = 800, VIEW_HEIGHT = 480;

    /** Wave n brings the type at (n - 1) modulo this list's length. */
    static final Class<?>[] WAVES = {
            PatrolEnemy.class, ShootingEnemy.class, DodoEnemy.class, DodoEnemy2.class,
            DodoBomberEnemy.class, WaveEnemy.class, WaveEnemy2.class, WaveEnemy3.class,
            BlobEnemy.class, ChaserEnemy.class, ChasingEnemy.class, ContactEnemy.class,
            BulletEnemy.class, LeapEnemy.class, FingerEnemy.class, ShockEnemy.class,
            ChargerEnemy.class, WarpEnemy.class, WarpingEnemy.class, WarpShooterEnemy.class,
            Eater.class, BurstEater.class, VegetaEnemy.class, Boss.class,
            Boss2.class, BossEnemy.class, CellEnemy.class, CoolerEnemy.class,
            FriezaBoss.class, DamageBoss.class, BerserkBoss.class};

    /**
     * The HUD is kept outside this group, so clearChildren on restart leaves the panels and
     * buttons in place.
     */
    final Group hud = new Group();
    Player player;
    int score;
    int wave;
    private int combo;
    private float comboTimer;
    private int enemiesLeft;
    /**
     * This is the last enemy credited; a repeated report of the same enemy is dropped.
     */
    private BaseEnemy lastKilled;

    private ScorePanel scorePanel = new ScorePanel();
    private MoneyPanel moneyPanel = new MoneyPanel();
    private WavePanel wavePanel = new WavePanel();
    private HpPanel hpPanel = new HpPanel();
    private SpPanel spPanel = new SpPanel();
    private ExpPanel expPanel = new ExpPanel();
    private ComboPanel comboPanel = new ComboPanel();
    private DragonBallPanel dragonBallPanel = new DragonBallPanel();
    private CounterLabel counterLabel = new CounterLabel();
    private HpPanel enemyBar = new HpPanel();
    private HpPanel bossBar = new HpPanel();
    private ClickListener left, right;
    private Array<Image> buttons = new Array<Image>();

    public EffectSpawner() {
        addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // A DEAD event from an enemy only flags it; act removes it later, after the
                // collision pass.
                if (event instanceof GameEvent && ((GameEvent) event).getType() == GameEvent.DEAD
                        && event.getTarget() instanceof BaseEnemy) {
                    ((BaseEnemy) event.getTarget()).setRemovable();
                    return true;
                }
                return false;
            }
        });
        place(scorePanel, 10, 422);
        place(moneyPanel, 220, 422);
        place(dragonBallPanel, 440, 430);
        place(wavePanel, 670, 406);
        place(hpPanel, 10, 385);
        place(spPanel, 10, 352);
        place(expPanel, 300, 385);
        place(counterLabel, 700, 380);
        place(comboPanel, 620, 300);
        place(bossBar, 322, 340);
        // Left and right have no click action; act polls their listeners' isOver each frame, so
        // movement lasts while the button is held.
        left = addButton("left", "LEFT", 10, null);
        right = addButton("right", "RIGHT", 140, null);
        addButton("ki", "KI", 410, new Runnable() {
            public void run() { player.fireMissile(); }
        });
        addButton("fire", "FIRE", 540, new Runnable() {
            public void run() { player.fire(); }
        });
        addButton("jump", "JUMP", 670, new Runnable() {
            public void run() { player.jump(); }
        });
        // restart needs the enemy bar and the buttons' player actions ready, so it runs after the
        // whole HUD is built.
        restart();
    }

    private void place(Actor panel, float x, float y) {
        panel.setPosition(x, y);
        hud.addActor(panel);
    }

    private ClickListener addButton(String name, String word, float x, final Runnable action) {
        Image image = new Image(Assets.atlas.findRegion("button_" + name));
        place(image, x, 10);
        Label label = new Label(word, new LabelStyle(Assets.labelFont, Color.WHITE));
        label.setTouchable(Touchable.disabled);
        // Centres the label on the button; its touch is disabled so presses reach the image
        // beneath.
        place(label, x + (image.getWidth() - label.getWidth()) / 2, 10 + (image.getHeight() - label.getHeight()) / 2);
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Buttons with no action still get a listener, so they can be polled and greyed
                // while pressed.
                if (action == null) return;
                action.run();
                Assets.audio.playSound("click");
            }
        };
        image.addListener(listener);
        buttons.add(image);
        return listener;
    }

    /** A new run: no enemies, a fresh player, score 0 and wave 1, and the banner shown. */
    void restart() {
        Assets.tracker.trackEvent(AnalyticsTracker.SHOW_BANNER);
        // This clears enemies, shots and the old player; the enemy bar has to be added back
        // afterwards.
        clearChildren();
        addActor(enemyBar);
        hideHealthBar();
        score = 0;
        combo = 0;
        // A new Player reads the upgrade values from settings again, so upgrades bought since the
        // last run take effect.
        player = new Player(this);
        player.setPosition(1100, Entity.FLOOR);
        addActor(player);
        startWave(1);
    }

    private void startWave(int n) {
        wave = n;
        // Wave numbers start at 1; with 31 types, wave 32 brings PatrolEnemy again, since (32 - 1)
        // % 31 = 0.
        Class<?> type = WAVES[(n - 1) % WAVES.length];
        BaseEnemy enemy;
        try {
            // Each wave type needs a no-argument constructor; a type without one fails with an
            // IllegalStateException.
            enemy = (BaseEnemy) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        enemy.setPosition(2000, 380);
        addEntity(enemy);
        Gdx.app.log("EffectSpawner", "wave " + n + ": " + type.getSimpleName());
        // Stops the track this wave doesn't use and starts the one for its kind, boss or normal.
        Assets.audio.stopMusic(isBoss(enemy) ? "music1" : "boss1");
        Assets.audio.playMusic(isBoss(enemy) ? "boss1" : "music1");
    }

    private static boolean isBoss(BaseEnemy enemy) {
        // An enemy counts as a boss if flagged or if its class name contains "Boss", e.g.
        // FriezaBoss.
        return enemy.isBoss || enemy.getClass().getSimpleName().contains("Boss");
    }

    /**
     * Enemies get this world and the current player before joining, so they can report kills and
     * track the player; other entities are simply added.
     */
    public void addEntity(Entity entity) {
        if (entity instanceof BaseEnemy) {
            ((BaseEnemy) entity).setWorld(this);
            ((BaseEnemy) entity).setPlayer(player);
        }
        addActor(entity);
    }

    public void onEnemyKilled(BaseEnemy enemy) {
        // A hit handler that calls die() after BaseEnemy's own call reports the same kill twice.
        if (enemy == lastKilled) return;
        lastKilled = enemy;
        score += enemy.getPoints();
        Assets.settings.setHeroExp(Assets.settings.getHeroExp() + enemy.getPoints());
        // A kill within 2 s of the previous one extends the combo; otherwise the combo restarts at
        // 1.
        combo = comboTimer > 0 ? combo + 1 : 1;
        comboTimer = 2;
        enemy.dropItem();
        if (isBoss(enemy)) {
            Gdx.app.log("EffectSpawner", "boss defeated: " + enemy.getClass().getSimpleName());
            // Each boss kill adds one to the item count, capped at 3.
            Assets.settings.setItemDb(Math.min(3, Assets.settings.getItemDb() + 1));
        }
    }

    public void spawnAttack(boolean facingLeft, float x, float y, String effect, float damage, float knockback,
                            float speed, float life, float scale, boolean flag, int count, float spread) {
        for (int i = 0; i < count; i++) {
            // Life is given in frames at 60 per second; e.g. 90 becomes 1.5 s.
            Shot shot = new Shot(effect, damage, life / 60f, scale);
            // Shots are stacked around y; e.g. count 3 and spread 20 place them at y - 20, y and y
            // + 20.
            shot.setPosition(x, y + (i - (count - 1) / 2f) * spread);
            shot.setFacing(facingLeft ? 1 : -1);
            shot.setVelocityX(facingLeft ? speed : -speed);
            addActor(shot);
        }
    }

    /**
     * enemyBar is a child of this group, so x and y are world coordinates; toFront keeps it above
     * the entities.
     */
    public void showHealthBar(float ratio, float x, float y) {
        enemyBar.setProgress(ratio);
        enemyBar.setPosition(x, y);
        enemyBar.setVisible(true);
        enemyBar.toFront();
    }

    public void setBossHealth(float ratio) {
        bossBar.setProgress(ratio);
        bossBar.setVisible(true);
    }

    public void hideHealthBar() {
        enemyBar.setVisible(false);
        bossBar.setVisible(false);
    }

    private static boolean outside(Actor a) {
        // Only the actor's lower-left corner is tested.
        return a.getX() < LEFT || a.getX() > RIGHT || a.getY() < 0 || a.getY() > TOP;
    }

    @Override
    public void act(float delta) {
        // Left wins when both are held; with neither held, move(0) stops steering.
        if (left.isOver()) player.move(-1);
        else if (right.isOver()) player.move(1);
        else player.move(0);
        super.act(delta);

        enemiesLeft = 0;
        // Iterating over a copied array lets children be removed during the pass.
        Actor[] actors = getChildren().toArray(Actor.class);
        for (Actor actor : actors) {
            if (actor instanceof BaseEnemy) {
                BaseEnemy enemy = (BaseEnemy) actor;
                // Only living, collidable enemies are tested. hitByShots may kill the enemy, hence
                // the second isDead check.
                if (!enemy.isDead() && enemy.collidable) hitByShots(enemy, actors);
                if (!enemy.isDead() && enemy.overlaps(player)) {
                    // Contact repeats every frame of overlap, but Player.hurt ignores hits for 1 s
                    // after each one.
                    player.hurt(enemy.getContactDamage());
                    enemy.setPlayerHook(player);
                }
                enemy.setColor(enemy.isFlashing() ? Color.RED : Color.WHITE);
                if (!enemy.isDead()) enemiesLeft++;
            } else if (actor instanceof Shot && ((Shot) actor).overlaps(player)) {
                player.hurt(((Shot) actor).damage);
                actor.remove();
            }
            // think is called on every frame the entity stays out of bounds, not just once.
            if (actor instanceof Entity && actor != player && outside(actor)) ((Entity) actor).think();
            // An enemy flagged by its DEAD event is removed only here, after this frame's
            // collision checks.
            if (actor instanceof BaseEnemy && ((BaseEnemy) actor).isRemovable()) actor.remove();
        }
        // The right limit subtracts the width, so the player's whole body stays inside
        // LEFT..RIGHT.
        player.setX(Math.max(LEFT, Math.min(RIGHT - player.getWidth(), player.getX())));

        if (comboTimer > 0) comboTimer -= delta;
        // Death is checked before the wave, so the run ends even if the last enemy fell on the
        // same frame.
        if (player.getHp() <= 0) {
            gameOver();
        } else if (enemiesLeft == 0) {
            startWave(wave + 1);
        }
        updateHud();
    }

    private void hitByShots(BaseEnemy enemy, Actor[] actors) {
        for (Actor actor : actors) {
            // The parent check skips bullets removed earlier in this pass, so one bullet hits one
            // enemy.
            if (actor instanceof Bullet && actor.getParent() != null && ((Bullet) actor).overlaps(enemy)) {
                if (actor instanceof Bullet2) enemy.onMissileHit((Bullet2) actor);
                else enemy.onBulletHit((Bullet) actor);
                actor.remove();
                // Stops once the enemy dies, leaving the remaining bullets for other enemies.
                if (enemy.isDead()) return;
            }
        }
    }

    private void gameOver() {
        // The best score is recorded for the current level. The banner is then hidden and an
        // interstitial requested, and restart shows the banner again.
        int best = Assets.settings.updateBestScore(Assets.settings.getCurrentLevel(), score);
        Gdx.app.log("EffectSpawner", "game over at wave " + wave + ", score " + score + ", best " + best);
        Assets.tracker.trackEvent(AnalyticsTracker.HIDE_BANNER);
        Assets.tracker.trackEvent(AnalyticsTracker.SHOW_INTERSTITIAL);
        restart();
    }

    private void updateHud() {
        int exp = Assets.settings.getHeroExp();
        scorePanel.setScore(score);
        moneyPanel.setAmount(Assets.settings.getCash());
        wavePanel.setWave(wave);
        hpPanel.setProgress(player.getHpRatio());
        spPanel.setProgress(player.getSpRatio());
        // Each 100 EXP is one level; e.g. 250 EXP shows level 3 with the bar half full.
        expPanel.setLevel(exp / 100 + 1);
        expPanel.setProgress(exp % 100 / 100f);
        comboPanel.setCount(combo);
        // The combo shows only from 2 kills on and while its 2 s window is open.
        comboPanel.setVisible(combo >= 2 && comboTimer > 0);
        dragonBallPanel.setBallCount(Assets.settings.getItemDb());
        counterLabel.setValue(enemiesLeft);
        for (Image button : buttons) {
            // The first listener on each button image is the one addButton attached.
            button.setColor(((ClickListener) button.getListeners().first()).isVisualPressed() ? Color.GRAY : Color.WHITE);
        }

        Camera camera = getStage().getCamera();
        // The camera follows the player's x but stops half a view from each edge; e.g. a player at
        // x 1000 puts it at 1300.
        camera.position.x = Math.max(LEFT + VIEW_WIDTH / 2, Math.min(RIGHT - VIEW_WIDTH / 2, player.getX()));
        camera.position.y = VIEW_HEIGHT / 2;
        // Placing the HUD at the view's lower-left corner keeps the panels fixed on screen.
        hud.setPosition(camera.position.x - VIEW_WIDTH / 2, camera.position.y - VIEW_HEIGHT / 2);
    }

    /** An enemy's shot: flies for its life and hurts the player it touches once. */
    static class Shot extends Entity {
        final float damage;
        private float life;

        Shot(String effect, float damage, float life, float scale) {
            this.damage = damage;
            this.life = life;
            affectedByGravity = false;
            ghost = true;
            // The default box is 60 by 60, scaled; when an effect region is given, the scaled
            // image size replaces it.
            setSize(60 * scale, 60 * scale);
            // An empty effect name gives an invisible shot that still hurts on contact.
            if (!effect.equals("")) {
                Image image = new Image(Assets.atlas.findRegion(effect));
                image.setScale(scale);
                addActor(image);
                setSize(image.getWidth() * scale, image.getHeight() * scale);
            }
        }

        @Override
        public void update(float delta) {
            super.update(delta);
            life -= delta;
            if (life <= 0) remove();
        }
    }
}
