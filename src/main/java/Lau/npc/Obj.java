/*
 * Drives one on-screen pickup that drifts diagonally at 4 pixels per frame, bounces off the screen
 * edges and gives a reward when the player's sprite touches it. initXY arms it with a kind number
 * from 1 to 4, which sets sp.num, the sprite action and the starting direction. paint then moves
 * it each frame and calls action to check for a catch. It shares state with the game through
 * static Configg fields, which a catch writes, and it reads the frame counter Midlet.bCan.i_num to
 * cycle its animation.
 */
package Lau.npc;

import Lau.main.Midlet;
import Lau.util.Configg;
import Lau.util.SpriteX;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Obj {
    /**
     * Counts edge bounces; paint hides the pickup once this reaches 9.
     */
    public  int tannum;
    Midlet mid;
    SpriteX sp;
    public final int MAXNUM=8;
    /**
     * Holds the sprite action index and also the reward variant that action reads: 0 to 2 for kind
     * 1, and 5 to 7 for kind 2.
     */
    byte type;
    int x;
    int y;
    /**
     * Sets the starting direction on each axis: 0 moves towards larger x or y and 1 towards
     * smaller, before any flip by isbackx or isbacky.
     */
    int wayx;
    int wayy;
    boolean isShow=false;
    /**
     * Each bounce toggles the matching flag, which reverses the wayx or wayy step.
     */
    boolean isbackx=false,isbacky=false;
    /**
     * The sprite starts hidden, and nothing is drawn until initXY sets isShow.
     */
    public Obj(Midlet mi,Image img) {
        mid=mi;
        sp=new SpriteX("/daoju.sprite",img);
        sp.setVisible(false);
    }
    /**
     * num 1 to 4 picks the starting action, type and drift direction. Any other num leaves type,
     * wayx and wayy from the previous use while still setting sp.num and showing it. tannum and
     * the bounce flips are reset here so a reused pickup gets a fresh bounce count and direction.
     */
    public void initXY(int x,int y,int num) {
        this.x=x;
        this.y=y;
        sp.setPosition(x, y);
            switch(num)
            {
                case 1:
                    sp.setAction((byte) 0);
                    type=0;
                    wayx=0;
                    wayy=0;
                    break;
                case 2:
                    sp.setAction((byte) 5);
                    type=5;
                    wayx=1;
                    wayy=0;
                    break;
                case 3:
                    sp.setAction((byte) 3);
                    type=3;
                    wayx=0;
                    wayy=1;
                    break;
                case 4:
                    sp.setAction((byte) 4);
                    type=4;
                    wayx=1;
                    wayy=1;
                    break;
                default:

            }

        sp.num=num;
        isShow=true;
        sp.setVisible(isShow);
        tannum=0;
        isbackx=false;
        isbacky=false;
    }


    public void paint(Graphics g) {
        if(isShow) {
            switch(sp.num) {
                case 1:
                        // Every 40th tick of the shared counter the variant cycles 0, 1, 2, 0, so
                        // the reward depends on the moment the pickup is caught.
                        if(Midlet.bCan.i_num%40==0) {

                            if(type<2) {
                                type++;
                            }else {
                                type=0;
                            }
                        }
                    break;
                case 2:
                    // Kind 2 uses the same timing but cycles over 5, 6, 7.
                    if(Midlet.bCan.i_num%40==0) {
                        if(type<7) {
                            type++;
                        }else {
                            type=5;
                        }
                    }
                    break;
                default:

            }if(sp.getAction()!=type) {
                sp.setAction(type);
            }
            // The x limits are offset by half the frame width with 4 pixels of slack, while the y
            // limits get only the 4 pixels. Once tannum reaches 9, no more flips happen.
            if(x>=Configg.WIDTH-(sp.getFrameWidth()>>1)+4) {
                if(tannum<9) {
                    tannum+=1;
                    isbackx=!isbackx;
                }
            }else if(x<=(sp.getFrameWidth()>>1)-4) {
                if(tannum<9) {
                    tannum+=1;
                    isbackx=!isbackx;
                }
            }
            if(y>=Configg.HEIGHT+4) {
                if(tannum<9) {
                    tannum+=1;
                    isbacky=!isbacky;
                }
            }else if(y<=-4) {
                if(tannum<9) {
                    tannum+=1;
                    isbacky=!isbacky;
                }
            }
            // For example, kind 2 has wayx 1, so x falls by 4 each frame; after one left-edge
            // bounce isbackx is true and x rises by 4.
            if(!isbackx) {
                if(wayx==0) {
                    x+=4;
                }else {
                    x-=4;
                }
            }else {
                if(wayx==0) {
                    x-=4;
                }else {
                    x+=4;
                }
            }

            if(!isbacky) {
                if(wayy==0) {
                    y+=4;
                }else {
                    y-=4;
                }
            }else {
                if(wayy==0) {
                    y-=4;
                }else {
                    y+=4;
                }
            }
            // The ninth bounce hides the pickup. It is still positioned and painted in this frame,
            // and isShow skips all later frames.
            if(tannum==9) {
                isShow=false;
                sp.setVisible(false);
            }

            sp.setPosition(x, y);
            sp.nextFrame();
            sp.paint(g);
            // The collision test runs after the move, so it uses the new position.
            action();
        }


    }
    public void action() {
        // The catch is skipped while the player's sprite reports no collision boxes or the player
        // is dead.
        if(mid.getPlayer().sp.getCollidesCount()>0) {
            if(!mid.getPlayer().isDead) {
                if(SpriteX.collide(mid.getPlayer().sp, (byte)0, sp, (byte)0)) {
                    switch(sp.num) {
                        case 1:
                            // Kind 1 stores the current variant and raises level, capped at 2.
                            Configg.type=type;
                            if(Configg.level==2) {
                                Configg.level=2;
                            }else {
                                Configg.level++;
                            }
                            break;
                        case 2:
                            // Subtracting 5 maps variants 5 to 7 onto 0 to 2; DaoLv is capped at
                            // 3.
                            Configg.daodanType=type-5;
                            if(Configg.DaoLv==3) {
                                Configg.DaoLv=3;
                            }else {
                                Configg.DaoLv++;
                            }
                            break;
                        case 3:
                            // Kinds 3 and 4 each add one, capped at 99.
                            if(Configg.baoxian<99) {
                                Configg.baoxian+=1;
                            }
                            break;
                        case 4:
                            if(Configg.i_life<99) {
                                Configg.i_life+=1;
                            }
                            break;
                        default:

                    }

                    // A caught pickup hides at once and raises Configg.isEAT.
                    isShow=false;
                    sp.setVisible(false);
                    Configg.isEAT=true;
                }
            }

        }
    }
}
