/*
 * Runs the player's shots using reusable sprite pools: 40 slots for each of the three bullet
 * kinds, six daodan slots, and a fire sprite that marks where shots leave the player. run() is the
 * per-frame step. While the player lives and the boss is not dead, it spawns bullets on
 * frame-counter beats, resolves hits against enemies and boss bullets, and launches daodan
 * volleys. After that it always moves, animates out and hides spent sprites. paint() draws only
 * the pool for the current weapon kind, plus the daodan, and it is the only place that moves fire
 * onto the player. Weapon kind, level, daodan type and level, score and screen size are all read
 * from Configg statics, and a slot counts as free exactly when its sprite is invisible.
 */
package Lau.bullet;

import Lau.main.Midlet;
import Lau.npc.EnemyData;
import Lau.util.Configg;
import Lau.util.SpriteX;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds a Midlet to reach the player (position and isDead) and the enemy manager (enemy sprites,
 * hit effects, boss bullets and findEnemy targets).
 */
public class Bullet {
    /**
     * These values index the sp pools and match Configg.type. They are compile-time constants, so
     * they also serve as case labels in addBullet, cleanBullet and hit.
     */
    public final int SANDAN = 0;//散弹
    public final int DIANLIU = 1;//电流
    public final int JIGUANG = 2;//激光

    /**
     * Daodan damage, indexed [Configg.daodanType][Configg.DaoLv]: three types, with columns for
     * DaoLv 0 to 3. Every entry is 10, so type and level change the size and shape of a volley,
     * not the damage per hit.
     */
    public int[][] daoPower = {{10, 10, 10, 10}, {10, 10, 10, 10}, {10, 10, 10, 10}};//刀弹攻击力  刀的种类 威力等级
    /**
     * Bullet damage, indexed [Configg.type][Configg.level] and read by getPower on every hit. For
     * example, DIANLIU at level 1 deals 20 per overlapping box.
     */
    public int[][] power = {{10, 10, 10}, {15, 20, 10}, {10, 10, 15}};//种类 威力等级

    /**
     * 子弹行动种类
     */
    final int ZHISHE = 0;
    final int XIESHE = 1;
    final int GENZONG = 2;

    Midlet mid;
    Image[] img;
    /**
     * Bullet pools, laid out as sp[kind][slot] with kind matching SANDAN, DIANLIU and JIGUANG.
     * move() indexes all three with one counter bounded by sp[0].length, so the pools must keep
     * equal lengths.
     */
    SpriteX[][] sp;
    /**
     * Six daodan slots: a level-3 volley uses all six, level 2 uses slots 0 to 3, and level 1 uses
     * slots 0 and 1.
     */
    public SpriteX[] daodan;
    /**
     * Muzzle sprite. Its action mirrors the weapon kind, and its collision box 0 is the spawn
     * point for every new bullet.
     */
    public SpriteX fire;

    /**
     * Loads the four images once and shares each one among all sprites of that kind, then builds
     * every pool hidden so all slots start free. The fire sprite loads its own image by path.
     */
    public Bullet(Midlet mid) {
        this.mid = mid;
        this.img = new Image[4];
        this.sp = new SpriteX[3][40];
        this.daodan = new SpriteX[6];
        img[0] = Configg.getImage("bullet/sandan");
        img[1] = Configg.getImage("bullet/dianliu");
        img[2] = Configg.getImage("bullet/jiguang");
        img[3] = Configg.getImage("bullet/daodan");
        for (int i = 0; i < sp[0].length; i++) {
            sp[0][i] = new SpriteX("/bullet/sandan.sprite", img[0]);
            sp[0][i].setVisible(false);
        }
        for (int i = 0; i < sp[1].length; i++) {
            sp[1][i] = new SpriteX("/bullet/dianliu.sprite", img[1]);
            sp[1][i].setVisible(false);
        }
        for (int i = 0; i < sp[2].length; i++) {
            sp[2][i] = new SpriteX("/bullet/jiguang.sprite", img[2]);
            sp[2][i].setVisible(false);
        }
        fire = new SpriteX("/bullet/fire.sprite", "/bullet/fire.png");
        fire.setAction((byte) 1);
        // This second setAction leaves fire's action equal to the weapon kind at construction
        // time; paint keeps the two in step afterwards.
        fire.setAction((byte) this.getType());
        for (int i = 0; i < daodan.length; i++) {
            daodan[i] = new SpriteX("/bullet/daodan.sprite", img[3]);
            daodan[i].setVisible(false);
        }
    }

    /**
     * Looks up daoPower with the current global daodan type and level. A Configg value outside the
     * table raises ArrayIndexOutOfBoundsException.
     */
    public int getDaodanPower() {
        return daoPower[Configg.daodanType][Configg.DaoLv];
    }

    /**
     * Reads Configg on every call rather than caching it, so a weapon change takes effect on the
     * next frame in firing, painting, hit tests and damage.
     */
    public int getType() {
        return Configg.type;
    }

    /**
     * Levels 0 to 2 index the power columns; addBullet places nothing for any other level.
     */
    public int getLevel() {
        return Configg.level;
    }

    //发射子弹
    public void addBullet() {
        // Spawns at most one volley for the current kind and level into free slots. Each bullet is
        // placed at fire's collision box 0, with sin holding the travel angle that move() reads.
        // SANDAN places one bullet per angle, with more angles at higher levels. DIANLIU and
        // JIGUANG place a single bullet, and place none at level 0.
        switch (getType()) {
            case SANDAN:
                switch (getLevel()) {
                    case 0:
                        // Level 0 fan: angles 80, 90 and 100. Each angle takes the lowest free
                        // slot, and the inner break moves on to the next angle; if the pool is
                        // full, that angle is skipped.
                        for (int j = 80; j < 110; j += 10) {
                            for (int i = 0; i < sp[0].length; i++) {
                                // The i_num % 3 gate sits inside the slot search, so on other
                                // frames the loop scans every slot and places nothing. Combined
                                // with run's i_num % 5 != 0 gate, a SANDAN volley leaves on frames
                                // 3, 6, 9 and 12 of every 15, but not on frame 0 or 15.
                                if (!sp[0][i].isVisible() && Midlet.bCan.i_num % 3 == 0) {//注意防止子弹的发射频率太低
                                    // The action picks the pose for the angle: 90 uses pose 0,
                                    // angles above 90 use 1 to 3 going outward, and angles below
                                    // 90 use 4 to 6. The same mapping recurs at the other levels
                                    // and in fireDao's type-1 volleys.
                                    switch (j) {
                                        case 80:
                                            sp[0][i].setAction((byte) 4);
                                            break;
                                        case 90:
                                            sp[0][i].setAction((byte) 0);
                                            break;
                                        case 100:
                                            sp[0][i].setAction((byte) 1);
                                            break;
                                    }
                                    // sin stores the angle in the units taken by
                                    // Configg.cos1048576 and sin1048576; move() reads it every
                                    // frame.
                                    sp[0][i].sin = j;
                                    sp[0][i].setPosition(fire.getCollidesX(0), fire.getCollidesY(0));
                                    sp[0][i].setVisible(true);
                                    break;
                                }
                            }
                        }
                        break;
                    case 1:
                        // Level 1 fan: five angles, 70 to 110 in steps of 10.
                        for (int j = 70; j < 120; j += 10) {
                            for (int i = 0; i < sp[0].length; i++) {
                                if (!sp[0][i].isVisible() && Midlet.bCan.i_num % 3 == 0) {//注意防止子弹的发射频率太低
                                    switch (j) {
                                        case 70:
                                            sp[0][i].setAction((byte) 5);
                                            break;
                                        case 80:
                                            sp[0][i].setAction((byte) 4);
                                            break;
                                        case 90:
                                            sp[0][i].setAction((byte) 0);
                                            break;
                                        case 100:
                                            sp[0][i].setAction((byte) 1);
                                            break;
                                        case 110:
                                            sp[0][i].setAction((byte) 2);
                                            break;
                                    }
                                    sp[0][i].sin = j;
                                    sp[0][i].setPosition(fire.getCollidesX(0), fire.getCollidesY(0));
                                    sp[0][i].setVisible(true);
                                    break;
                                }
                            }
                        }
                        break;
                    case 2:
                        // Level 2 fan: seven angles, 60 to 120, the widest spread.
                        for (int j = 60; j < 130; j += 10) {
                            for (int i = 0; i < sp[0].length; i++) {
                                if (!sp[0][i].isVisible() && Midlet.bCan.i_num % 3 == 0) {//注意防止子弹的发射频率太低
                                    switch (j) {
                                        case 60:
                                            sp[0][i].setAction((byte) 6);
                                            break;
                                        case 70:
                                            sp[0][i].setAction((byte) 5);
                                            break;
                                        case 80:
                                            sp[0][i].setAction((byte) 4);
                                            break;
                                        case 90:
                                            sp[0][i].setAction((byte) 0);
                                            break;
                                        case 100:
                                            sp[0][i].setAction((byte) 1);
                                            break;
                                        case 110:
                                            sp[0][i].setAction((byte) 2);
                                            break;
                                        case 120:
                                            sp[0][i].setAction((byte) 3);
                                            break;
                                    }
                                    sp[0][i].sin = j;
                                    sp[0][i].setPosition(fire.getCollidesX(0), fire.getCollidesY(0));
                                    sp[0][i].setVisible(true);
                                    break;
                                }
                            }
                        }
                        break;
                }
                break;
            case DIANLIU:
                switch (getLevel()) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                        // Takes one free slot, searching downward from the last index to index 1.
                        // The action is level - 1, so level 1 uses pose 0 and level 2 uses pose 1.
                        // The starting frame comes from Configg.random(0, 2), which staggers the
                        // animation between bullets.
                        for (int i = sp[1].length - 1; i > 0; i--) {
                            if (!sp[1][i].isVisible()) {
                                sp[1][i].setAction((byte) (getLevel() - 1));
                                sp[1][i].setFrame((byte) Configg.random(0, 2));
                                // sin is set to 90 here, but move() shifts DIANLIU and JIGUANG
                                // straight up without reading sin.
                                sp[1][i].sin = 90;
                                sp[1][i].setPosition(fire.getCollidesX(0), fire.getCollidesY(0));
                                sp[1][i].setVisible(true);
                                break;
                            }
                        }
                        break;
                }
                break;
            case JIGUANG:
                switch (getLevel()) {
                    case 0:
                        break;
                    case 1:
                        // JIGUANG level 1 uses pose 0 and level 2 uses pose 1; otherwise it spawns
                        // exactly as DIANLIU does.
                        for (int i = sp[2].length - 1; i > 0; i--) {
                            if (!sp[2][i].isVisible()) {
                                sp[2][i].setAction((byte) 0);
                                sp[2][i].setFrame((byte) Configg.random(0, 2));
                                sp[2][i].sin = 90;
                                sp[2][i].setPosition(fire.getCollidesX(0), fire.getCollidesY(0));
                                sp[2][i].setVisible(true);
                                break;
                            }
                        }
                        break;
                    case 2:
                        for (int i = sp[2].length - 1; i > 0; i--) {
                            if (!sp[2][i].isVisible()) {
                                sp[2][i].setAction((byte) 1);
                                sp[2][i].setFrame((byte) Configg.random(0, 2));
                                sp[2][i].sin = 90;
                                sp[2][i].setPosition(fire.getCollidesX(0), fire.getCollidesY(0));
                                sp[2][i].setVisible(true);
                                break;
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Advances every visible bullet in all three pools each frame, whatever the current kind, so
     * bullets fired before a weapon switch keep flying. Bullets in their hit action are not moved,
     * so the impact animation plays where the hit happened.
     */
    public void move() {
        for (int i = 0; i < sp[0].length; i++) {
            // The switch has only a default branch, so its body runs for any kind.
            switch (getType()) {
                default:
                    if (sp[0][i].getAction() != Configg.SANDAN_HIT && sp[0][i].isVisible()) {
                        // SANDAN steps along its stored angle. Each axis moves 40 times the trig
                        // helper's value, shifted right 20 bits (divided by 1048576).
                        sp[0][i].move(Configg.cos1048576(sp[0][i].sin) * 40 >> 20, Configg.sin1048576(sp[0][i].sin) * 40 >> 20);
                    }
                    if (sp[2][i].getAction() != Configg.JIGUANG_HIT && sp[2][i].isVisible()) {
                        // JIGUANG and DIANLIU rise 30 px per frame; in lcdui coordinates y grows
                        // downward, so a negative dy moves up the screen.
                        sp[2][i].move(0, -30);
                    }
                    if (sp[1][i].getAction() != Configg.DIANLIU1_HIT && sp[1][i].getAction() != Configg.DIANLIU2_HIT && sp[1][i].isVisible()) {
                        if (sp[1][i].isVisible()) {
                            sp[1][i].move(0, -30);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Frees slots by hiding sprites in two cases: a sprite on or beyond a screen edge (x or y at
     * most 0, x at least WIDTH, y at least HEIGHT), or a sprite whose hit animation has reached
     * its last frame. The last-frame test relies on paint() advancing frames, which it does only
     * for the current kind's pool.
     */
    public void cleanBullet() {
        for (int j = 0; j < sp.length; j++) {
            for (int i = 0; i < sp[j].length; i++) {
                // The edge test also runs for sprites already hidden; hiding them again changes
                // nothing.
                if (sp[j][i].getY() <= 0 || sp[j][i].getX() <= 0 || sp[j][i].getX() >= Configg.WIDTH
                        || sp[j][i].getY() >= Configg.HEIGHT) {
                    sp[j][i].setVisible(false);
                }
                switch (j) {
                    case SANDAN:
                        if (sp[j][i].getAction() == Configg.SANDAN_HIT && sp[j][i].getFrame() == sp[j][i].getSequenceLength() - 1) {
                            sp[j][i].setVisible(false);
                        }
                        break;
                    case JIGUANG:
                        if (sp[j][i].getAction() == Configg.JIGUANG_HIT && sp[j][i].getFrame() == sp[j][i].getSequenceLength() - 1) {
                            sp[j][i].setVisible(false);
                        }
                        break;
                    case DIANLIU:
                        // DIANLIU accepts either of its two hit actions as finished.
                        if ((sp[1][i].getAction() == Configg.DIANLIU1_HIT || sp[1][i].getAction() == Configg.DIANLIU2_HIT) && sp[j][i].getFrame() == sp[j][i].getSequenceLength() - 1) {
                            sp[j][i].setVisible(false);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Draws nothing while the player is dead. Otherwise it syncs fire's action to the weapon kind
     * and pins fire to the player's collision box 1. It then advances and draws the visible
     * bullets of the current kind, followed by every daodan slot.
     */
    public void paint(Graphics g) {
        if (mid.getPlayer().isDead) {
            return;
        }
        if (fire.getAction() != (byte) this.getType()) {
            fire.setAction((byte) this.getType());
        }
        // This is the only place where fire follows the player, so addBullet and fireDao use the
        // position set at the last paint.
        fire.setPosition(mid.getPlayer().sp.getCollidesX(1), mid.getPlayer().sp.getCollidesY(1));

        // Only the current kind's pool is animated and drawn. Other pools still move in move(),
        // but they are not drawn and their frames do not advance.
        for (int j = 0; j < sp[this.getType()].length; j++) {
            if (sp[getType()][j].isVisible()) {
                sp[getType()][j].nextFrame();
                sp[getType()][j].paint(g);
            }
        }
        for (int i = 0; i < daodan.length; i++) {
            // Every daodan slot gets nextFrame and paint regardless of its visible flag; how a
            // hidden sprite paints is up to SpriteX.
            daodan[i].nextFrame();
            daodan[i].paint(g);
        }
    }

    //获取攻击力
    public int getPower() {
        // Damage per overlapping box for the current kind and level; for example, JIGUANG at level
        // 2 gives 15.
        return power[getType()][getLevel()];
    }

    //子弹碰撞
    public void hit() {
        // Tests each visible bullet of the current kind against every visible enemy, and then
        // against boss bullets. For each bullet collision box that overlaps enemy box 0, it shows
        // the enemy hit effect, switches the bullet to its hit action and subtracts getPower()
        // from the enemy's HP. A bullet with several overlapping boxes therefore deals damage once
        // per box. The bullet stays visible during its hit animation, so it can deal damage again
        // on later calls until cleanBullet hides it.
        for (int j = 0; j < sp[this.getType()].length; j++) {
            if (!sp[getType()][j].isVisible()) {
                continue;
            }
            for (int k = 0; k < mid.getEnemy().sp.length; k++) {
                // Both sprites need at least one collision box, otherwise there is nothing for the
                // box loop and SpriteX.collide to test.
                if (sp[getType()][j].getCollidesCount() > 0 && mid.getEnemy().sp[k].getCollidesCount() > 0) {
                    if (mid.getEnemy().sp[k].isVisible()) {
                        // Every box of the bullet is tested, but only against box 0 of the enemy.
                        for (byte z = 0; z < sp[getType()][j].getCollidesCount(); z++) {
                            if (SpriteX.collide(sp[getType()][j], z, mid.getEnemy().sp[k], (byte) 0)) {
                                // Enemy type 0 gets no hit effect. For other types, hit[k] is made
                                // visible here and left alone if it is already showing.
                                if (mid.getEnemy().sp[k].type != 0) {
                                    if (!mid.getEnemy().hit[k].isVisible()) {
                                        mid.getEnemy().hit[k].setVisible(true);
                                    }
                                }
                                switch (getType()) {
                                    case SANDAN:
                                        if (sp[getType()][j].getAction() != Configg.SANDAN_HIT) {
                                            sp[getType()][j].setAction(Configg.SANDAN_HIT);
                                        }
                                        break;
                                    case DIANLIU:
                                        // DIANLIU always switches to DIANLIU1_HIT, whatever the
                                        // level.
                                        if (sp[getType()][j].getAction() != Configg.DIANLIU1_HIT) {
                                            sp[getType()][j].setAction(Configg.DIANLIU1_HIT);
                                        }
                                        break;
                                    case JIGUANG:
                                        if (sp[getType()][j].getAction() != Configg.JIGUANG_HIT) {
                                            sp[getType()][j].setAction(Configg.JIGUANG_HIT);
                                        }
                                        break;
                                }
                                mid.getEnemy().sp[k].HP = mid.getEnemy().sp[k].HP - getPower();
                                // Score is granted once per enemy. isAdd latches after
                                // EnemyData.Data[type][1] is added to Configg.Integral, so further
                                // hits on an enemy at or below 0 HP add nothing, and HP can go
                                // negative.
                                if (mid.getEnemy().sp[k].HP <= 0) {
                                    if (mid.getEnemy().sp[k].isAdd == false) {
                                        Configg.Integral = Configg.Integral + EnemyData.Data[mid.getEnemy().sp[k].type][1];
                                        mid.getEnemy().sp[k].isAdd = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Player bullets also hit boss bullets. A visible boss bullet in action 1 that
            // overlaps bullet box 0 is switched to action 4, while the player bullet itself is
            // unchanged. This runs inside the per-bullet loop, so each visible bullet tests the
            // whole boss-bullet array.
            if (mid.getEnemy().bullet.bossbullet != null) {
                for (int k = 0; k < mid.getEnemy().bullet.bossbullet.length; k++) {
                    if (mid.getEnemy().bullet.bossbullet[k].isVisible()
                            && mid.getEnemy().bullet.bossbullet[k].getAction() == 1
                            && sp[getType()][j].getCollidesCount() > 0 && mid.getEnemy().bullet.bossbullet[k].getCollidesCount() > 0) {
                        if (SpriteX.collide(sp[getType()][j], (byte) 0, mid.getEnemy().bullet.bossbullet[k], (byte) 0)) {
                            if (mid.getEnemy().bullet.bossbullet[k].getAction() != 4) {
                                mid.getEnemy().bullet.bossbullet[k].setAction((byte) 4);
                            }
                        }
                    }
                }
            }
        }
    }

    //刀弹碰撞
    public void daoDanhit() {
        // Runs the same overlap scan as hit() for visible daodan against visible enemies. Each
        // overlapping daodan box switches the daodan to action 7 and subtracts getDaodanPower(),
        // with score latched by isAdd. Unlike hit(), it shows no enemy hit effect and ignores boss
        // bullets.
        for (int j = 0; j < daodan.length; j++) {
            if (!daodan[j].isVisible()) {
                continue;
            }
            for (int k = 0; k < mid.getEnemy().sp.length; k++) {
                if (daodan[j].getCollidesCount() > 0 && mid.getEnemy().sp[k].getCollidesCount() > 0) {
                    if (mid.getEnemy().sp[k].isVisible()) {
                        for (int z = 0; z < daodan[j].getCollidesCount(); z++) {
                            if (SpriteX.collide(daodan[j], (byte) z, mid.getEnemy().sp[k], (byte) 0)) {
                                // Action 7 is the daodan's end state: daoAction stops moving it
                                // and hides it once the last frame is reached.
                                if (daodan[j].getAction() != 7) {
                                    daodan[j].setAction((byte) 7);
                                }
                                mid.getEnemy().sp[k].HP = mid.getEnemy().sp[k].HP - getDaodanPower();
                                if (mid.getEnemy().sp[k].HP <= 0) {
                                    if (!mid.getEnemy().sp[k].isAdd) {
                                        Configg.Integral = Configg.Integral + EnemyData.Data[mid.getEnemy().sp[k].type][1];
                                        mid.getEnemy().sp[k].isAdd = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //刀动作
    public void daoAction() {
        // Moves each visible daodan by the pattern for its type, which was fixed at launch from
        // Configg.daodanType. A daodan in action 7 does not move; it is hidden once its animation
        // shows the last frame.
        for (int i = 0; i < daodan.length; i++) {
            if (daodan[i].isVisible()) {
                if (daodan[i].getAction() != 7) {
                    switch (daodan[i].type) {
                        case 0:
                            // Type 0: sin holds the slot index, and its parity picks the side.
                            // Even slots slide left 4 px per frame until x reaches leftx; odd
                            // slots slide right until they reach rightx. They then climb at 5 +
                            // addSpeed, gaining 1 each frame: 5, 6, 7 and 8 px over the first four
                            // frames, 26 px in total.
                            if (daodan[i].sin % 2 == 0) {
                                if (daodan[i].getX() > daodan[i].leftx) {
                                    daodan[i].move(-4, 0);
                                } else {
                                    daodan[i].move(0, -5 - daodan[i].addSpeed);
                                    daodan[i].addSpeed++;
                                }
                            } else {
                                if (daodan[i].getX() < daodan[i].rightx) {
                                    daodan[i].move(4, 0);
                                } else {
                                    daodan[i].move(0, -5 - daodan[i].addSpeed);
                                    daodan[i].addSpeed++;
                                }
                            }
                            break;
                        case 1:
                            // Type 1 flies straight along angle sin at 10 times the trig helper's
                            // value shifted right 20 bits, a quarter of a SANDAN step, with no
                            // acceleration.
                            daodan[i].move(Configg.cos1048576(daodan[i].sin) * 10 >> 20, Configg.sin1048576(daodan[i].sin) * 10 >> 20);
                            break;
                        case 2:
                            // Type 2 homes on the enemy slot chosen at launch, stepping 5 px
                            // sideways while climbing at 5 + addSpeed. With pointnum -1, meaning
                            // findEnemy gave no target, it climbs straight up. The enemy slot is
                            // not re-chosen after launch.
                            if (daodan[i].pointnum != -1) {
                                // Because the comparison is strict, a daodan at exactly target x -
                                // 5 moves right to target x, then back left. It therefore
                                // alternates between those two columns in 5 px steps.
                                if (daodan[i].getX() > mid.getEnemy().sp[daodan[i].pointnum].getX() - 5) {
                                    daodan[i].move(-5, -5 - daodan[i].addSpeed);
                                } else {
                                    daodan[i].move(5, -5 - daodan[i].addSpeed);
                                }
                            } else {
                                daodan[i].move(0, -5 - daodan[i].addSpeed);
                            }
                            daodan[i].addSpeed++;
                            break;
                    }
                } else {
                    // The end animation has finished, so the slot is freed for the next volley.
                    if (daodan[i].getFrame() == daodan[i].getSequenceLength() - 1) {
                        daodan[i].setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Hides a visible daodan once it is a full frame width beyond the left or right edge, or a
     * full frame height above the top. For example, with a 20 px wide frame this happens when x is
     * greater than WIDTH + 20 or less than -20.
     */
    public void cleanDaodan() {
        for (int i = 0; i < daodan.length; i++) {
            if (daodan[i].isVisible()) {
                if (daodan[i].getX() > Configg.WIDTH + daodan[i].getFrameWidth()
                        || daodan[i].getX() < 0 - daodan[i].getFrameWidth()
                        || daodan[i].getY() < 0 - daodan[i].getFrameHeight()) {
                    daodan[i].setVisible(false);
                }
            }
        }
    }

    //发刀
    public void fireDao() {
        // Launches a volley of 2, 4 or 6 daodan for DaoLv 1, 2 or 3, in the pattern for
        // Configg.daodanType; DaoLv 0 or less launches nothing, and other levels match no case.
        // Each level first requires all of its slots to be free, so a new volley waits until the
        // whole previous one is gone. Because of that check, every slot in range is then filled.
        if (Configg.DaoLv <= 0) {
            return;
        }
        switch (Configg.daodanType) {
            case 0:
                switch (Configg.DaoLv) {
                    case 1:
                        // Type 0, level 1: slots 0 and 1 slide out to leftx and rightx before
                        // climbing. Each limit is the player's x offset by half the player width,
                        // half the daodan width and 8 px.
                        if (daodan[0].isVisible() || daodan[1].isVisible()) {
                            break;
                        }
                        for (int i = 0; i < 2; i++) {
                            if (!daodan[i].isVisible()) {
                                daodan[i].setAction((byte) 0);
                                daodan[i].sin = i;
                                daodan[i].type = Configg.daodanType;
                                if (i % 2 == 0) {//左边
                                    // Even slots go left and odd slots go right, and each pair
                                    // shares a row. For example, slot 2 starts at player x - 8 and
                                    // slot 3 at player x + 8, both 20 px below slot 0's row (fire
                                    // y + daodan height).
                                    daodan[i].setPosition(mid.getPlayer().sp.getX() - i * 4,
                                            fire.getY() + daodan[i].getFrameHeight() + i * 10);
                                    daodan[i].leftx = mid.getPlayer().sp.getX()
                                            - (mid.getPlayer().sp.getFrameWidth() >> 1) - (daodan[i].getFrameWidth() >> 1) - 8;
                                } else {//右边
                                    daodan[i].setPosition(mid.getPlayer().sp.getX() + (i - 1) * 4,
                                            fire.getY() + daodan[i].getFrameHeight() + (i - 1) * 10);
                                    daodan[i].rightx = mid.getPlayer().sp.getX()
                                            + (mid.getPlayer().sp.getFrameWidth() >> 1) + (daodan[i].getFrameWidth() >> 1) + 8;
                                }
                                daodan[i].addSpeed = 0;
                                daodan[i].setVisible(true);
                            }
                        }
                        break;
                    case 2:
                        if (daodan[0].isVisible() || daodan[1].isVisible() || daodan[2].isVisible() || daodan[3].isVisible()) {
                            break;
                        }
                        for (int i = 0; i < 4; i++) {
                            if (!daodan[i].isVisible()) {
                                daodan[i].setAction((byte) 0);
                                daodan[i].sin = i;
                                daodan[i].type = Configg.daodanType;
                                if (i % 2 == 0) {//左边
                                    daodan[i].setPosition(mid.getPlayer().sp.getX() - i * 4, fire.getY() + daodan[i].getFrameHeight() + i * 10);
                                    // At levels 2 and 3 the slide-out margin grows with the slot:
                                    // i * 8 on the left and (i - 1) * 8 on the right. Slots 0 and
                                    // 1 stop with no extra margin, slots 2 and 3 16 px further
                                    // out, and slots 4 and 5 32 px further out.
                                    daodan[i].leftx = mid.getPlayer().sp.getX() - (mid.getPlayer().sp.getFrameWidth() >> 1) - (daodan[i].getFrameWidth() >> 1) - i * 8;
                                } else {//右边
                                    daodan[i].setPosition(mid.getPlayer().sp.getX() + (i - 1) * 4, fire.getY() + daodan[i].getFrameHeight() + (i - 1) * 10);
                                    daodan[i].rightx = mid.getPlayer().sp.getX() + (mid.getPlayer().sp.getFrameWidth() >> 1) + (daodan[i].getFrameWidth() >> 1) + (i - 1) * 8;
                                }
                                daodan[i].addSpeed = 0;
                                daodan[i].setVisible(true);
                            }
                        }
                        break;
                    case 3:
                        if (daodan[0].isVisible() || daodan[1].isVisible() || daodan[2].isVisible()
                                || daodan[3].isVisible() || daodan[4].isVisible() || daodan[5].isVisible()) {
                            break;
                        }
                        for (int i = 0; i < daodan.length; i++) {
                            if (!daodan[i].isVisible()) {
                                daodan[i].setAction((byte) 0);
                                daodan[i].sin = i;
                                daodan[i].type = Configg.daodanType;
                                if (i % 2 == 0) {//左边
                                    daodan[i].setPosition(mid.getPlayer().sp.getX() - i * 4, fire.getY() + daodan[i].getFrameHeight() + i * 10);
                                    daodan[i].leftx = mid.getPlayer().sp.getX() - (mid.getPlayer().sp.getFrameWidth() >> 1) - (daodan[i].getFrameWidth() >> 1) - i * 8;
                                } else {//右边
                                    daodan[i].setPosition(mid.getPlayer().sp.getX() + (i - 1) * 4, fire.getY() + daodan[i].getFrameHeight() + (i - 1) * 10);
                                    daodan[i].rightx = mid.getPlayer().sp.getX() + (mid.getPlayer().sp.getFrameWidth() >> 1) + (daodan[i].getFrameWidth() >> 1) + (i - 1) * 8;
                                }
                                daodan[i].addSpeed = 0;
                                daodan[i].setVisible(true);
                            }
                        }
                        break;
                }
                break;
            case 1:
                switch (Configg.DaoLv) {
                    case 1:
                        if (daodan[0].isVisible() || daodan[1].isVisible()) {
                            break;
                        }
                        for (int i = 0; i < 2; i++) {
                            if (!daodan[i].isVisible()) {
                                // Type 1 gives each slot a fixed angle and matching pose, fanning
                                // out in pairs: 105 and 75 at level 1, adding 120 and 60 at level
                                // 2, and 135 and 45 at level 3. All start from one point below
                                // fire at the player's x.
                                switch (i) {
                                    case 0:
                                        daodan[i].sin = 105;
                                        daodan[i].setAction((byte) 1);
                                        break;
                                    case 1:
                                        daodan[i].sin = 75;
                                        daodan[i].setAction((byte) 4);
                                        break;
                                }
                                daodan[i].type = Configg.daodanType;
                                daodan[i].setPosition(mid.getPlayer().sp.getX(),
                                        fire.getY() + daodan[i].getFrameHeight());
                                daodan[i].setVisible(true);
                            }
                        }
                        break;
                    case 2:
                        if (daodan[0].isVisible() || daodan[1].isVisible() || daodan[2].isVisible() || daodan[3].isVisible()) {
                            break;
                        }
                        for (int i = 0; i < 4; i++) {
                            if (!daodan[i].isVisible()) {
                                switch (i) {
                                    case 0:
                                        daodan[i].sin = 105;
                                        daodan[i].setAction((byte) 1);
                                        break;
                                    case 1:
                                        daodan[i].sin = 120;
                                        daodan[i].setAction((byte) 2);
                                        break;
                                    case 2:
                                        daodan[i].sin = 75;
                                        daodan[i].setAction((byte) 4);
                                        break;
                                    case 3:
                                        daodan[i].sin = 60;
                                        daodan[i].setAction((byte) 5);
                                        break;
                                }
                                daodan[i].type = Configg.daodanType;
                                daodan[i].setPosition(mid.getPlayer().sp.getX(), fire.getY() + daodan[i].getFrameHeight());
                                daodan[i].setVisible(true);
                            }
                        }
                        break;
                    case 3:
                        if (daodan[0].isVisible() || daodan[1].isVisible() || daodan[2].isVisible()
                                || daodan[3].isVisible() || daodan[4].isVisible() || daodan[5].isVisible()) {
                            break;
                        }
                        for (int i = 0; i < daodan.length; i++) {
                            if (!daodan[i].isVisible()) {
                                switch (i) {
                                    case 0:
                                        daodan[i].sin = 105;
                                        daodan[i].setAction((byte) 1);
                                        break;
                                    case 1:
                                        daodan[i].sin = 120;
                                        daodan[i].setAction((byte) 2);
                                        break;
                                    case 2:
                                        daodan[i].sin = 135;
                                        daodan[i].setAction((byte) 3);
                                        break;
                                    case 3:
                                        daodan[i].sin = 75;
                                        daodan[i].setAction((byte) 4);
                                        break;
                                    case 4:
                                        daodan[i].sin = 60;
                                        daodan[i].setAction((byte) 5);
                                        break;
                                    case 5:
                                        daodan[i].sin = 45;
                                        daodan[i].setAction((byte) 6);
                                        break;
                                }
                                daodan[i].type = Configg.daodanType;
                                daodan[i].setPosition(mid.getPlayer().sp.getX(), fire.getY() + daodan[i].getFrameHeight());
                                daodan[i].leftx = mid.getPlayer().sp.getX() - (mid.getPlayer().sp.getFrameWidth() >> 1) - (daodan[i].getFrameWidth() >> 1) - (i + 1) * 10;
                                daodan[i].rightx = mid.getPlayer().sp.getX() + (mid.getPlayer().sp.getFrameWidth() >> 1) + (daodan[i].getFrameWidth() >> 1) + (i + 1) * 10;
                                daodan[i].addSpeed = 0;
                                daodan[i].setVisible(true);
                            }
                        }
                        break;
                }
                break;
            case 2:
                switch (Configg.DaoLv) {
                    case 1:
                        if (daodan[0].isVisible() || daodan[1].isVisible()) {
                            break;
                        }
                        for (int i = 0; i < 2; i++) {
                            if (!daodan[i].isVisible()) {
                                daodan[i].setAction((byte) 0);
                                daodan[i].sin = i;
                                daodan[i].type = Configg.daodanType;
                                if (i % 2 == 0) {//左边
                                    // Type 2 spreads launch points outward in 5 px steps per slot:
                                    // slot 0 at player x - 5, slot 1 at + 10, slot 2 at - 15 and
                                    // slot 3 at + 20. Rows follow the type 0 layout.
                                    daodan[i].setPosition(mid.getPlayer().sp.getX() - (i + 1) * 5,
                                            fire.getY() + daodan[i].getFrameHeight() + i * 10);
                                } else {//右边
                                    daodan[i].setPosition(mid.getPlayer().sp.getX() + (i + 1) * 5,
                                            fire.getY() + daodan[i].getFrameHeight() + (i - 1) * 10);
                                }
                                // Each slot asks findEnemy() for a target at launch; daoAction
                                // reads -1 as no target.
                                daodan[i].pointnum = mid.getEnemy().findEnemy();
                                daodan[i].addSpeed = 0;
                                daodan[i].setVisible(true);
                            }
                        }
                        break;
                    case 2:
                        if (daodan[0].isVisible() || daodan[1].isVisible() || daodan[2].isVisible()
                                || daodan[3].isVisible()) {
                            break;
                        }
                        for (int i = 0; i < 4; i++) {
                            if (!daodan[i].isVisible()) {
                                daodan[i].setAction((byte) 0);
                                daodan[i].sin = i;
                                daodan[i].type = Configg.daodanType;
                                if (i % 2 == 0) {//左边
                                    daodan[i].setPosition(mid.getPlayer().sp.getX() - (i + 1) * 5,
                                            fire.getY() + daodan[i].getFrameHeight() + i * 10);
                                } else {//右边
                                    daodan[i].setPosition(mid.getPlayer().sp.getX() + (i + 1) * 5,
                                            fire.getY() + daodan[i].getFrameHeight() + (i - 1) * 10);
                                }
                                daodan[i].pointnum = mid.getEnemy().findEnemy();
                                daodan[i].addSpeed = 0;
                                daodan[i].setVisible(true);
                            }
                        }
                        break;
                    case 3:
                        if (daodan[0].isVisible() || daodan[1].isVisible() || daodan[2].isVisible()
                                || daodan[3].isVisible() || daodan[4].isVisible() || daodan[5].isVisible()) {
                            break;
                        }
                        for (int i = 0; i < daodan.length; i++) {
                            if (!daodan[i].isVisible()) {
                                daodan[i].setAction((byte) 0);
                                daodan[i].sin = i;
                                daodan[i].type = Configg.daodanType;
                                if (i % 2 == 0) {//左边
                                    daodan[i].setPosition(mid.getPlayer().sp.getX() - (i + 1) * 5,
                                            fire.getY() + daodan[i].getFrameHeight() + i * 10);
                                } else {//右边
                                    daodan[i].setPosition(mid.getPlayer().sp.getX() + (i + 1) * 5,
                                            fire.getY() + daodan[i].getFrameHeight() + (i - 1) * 10);
                                }
                                daodan[i].pointnum = mid.getEnemy().findEnemy();
                                daodan[i].addSpeed = 0;
                                daodan[i].setVisible(true);
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Per-frame update. Firing, hit resolution and new daodan happen only while the player is
     * alive and the boss is not dead. Movement, daodan motion and clean-up always run, so shots
     * already in flight finish after either event. Hits are tested before this frame's move, so
     * collisions use the positions from the previous move, and a freshly spawned bullet is tested
     * at its spawn point.
     */
    public void run() {
        if (!mid.getPlayer().isDead && !mid.getEnemy().BossDead) {
            //自动打子弹
            switch (getType()) {
                case SANDAN:
                    // SANDAN calls addBullet on every frame not divisible by 5, and addBullet then
                    // keeps only frames divisible by 3.
                    if (Midlet.bCan.i_num % 5 != 0) {
                        this.addBullet();
                    }
                    break;
                case DIANLIU:
                    switch (getLevel()) {
                        case 1:
                            // DIANLIU fires one bullet every 8 frames at level 1 and every 4
                            // frames at level 2; level 0 never calls addBullet.
                            if (Midlet.bCan.i_num % 8 == 0) {
                                this.addBullet();
                            }
                            break;
                        case 2:
                            if (Midlet.bCan.i_num % 4 == 0) {
                                this.addBullet();
                            }
                            break;
                    }
                    break;
                case JIGUANG:
                    // JIGUANG fires one bullet every other frame; at level 0, addBullet places
                    // nothing.
                    if (Midlet.bCan.i_num % 2 == 0) {
                        this.addBullet();
                    }
                    break;
            }
            hit();
            daoDanhit();
            // fireDao runs every frame, but it launches only when all slots of the previous volley
            // are free.
            fireDao();
        }
        move();
        daoAction();
        cleanBullet();
        cleanDaodan();
    }
}
