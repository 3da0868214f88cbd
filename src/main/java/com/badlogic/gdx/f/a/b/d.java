package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.TimeUtils;

public class d
  extends com.badlogic.gdx.scenes.scene2d.InputListener
{
  public static float b = 0.1F;
  private float a = 14.0F;
  private float c_3 = -1.0F;
  private float d = -1.0F;
  private int e = -1;
  private int f = -1;
  private int g;
  private boolean h_3;
  private boolean i_2;
  private boolean j;
  private float k;
  private long l_2 = 400000000L;
  private int m;
  private long n;
  
  public void a() {
    this.c_3 = -1.0F;
    this.d = -1.0F;
  }
  
  @Override
  public void touchDragged(InputEvent event, float x, float y, int pointer)
  {
    if (pointer != this.e) return;
    if (this.j) {
      return;
    }
    // Leaving the tap square clears pressed and forgets the touch-down point, so coming back does
    // not press again until a new touch-down.
    this.h_3 = a(event.getListenerActor(), x, y);
    if ((this.h_3) && (pointer == 0) && (this.g != -1) && 
      (!com.badlogic.gdx.Gdx.input.isButtonPressed(this.g))) {
      this.h_3 = false;
    }
    if (!this.h_3) { a();
    }
  }
  
  @Override
  public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
  {
    // Only pointer -1 changes the over flag. Touch pointers are ignored here.
    if (pointer != -1) return;
    if (this.j) {
      return;
    }
    this.i_2 = true;
  }
  
  // true when the point lies within the tap square around the touch-down position
  public boolean a(float x, float y)
  {
    return ((this.c_3 != -1.0F) || (this.d != -1.0F)) && (Math.abs(x - this.c_3) < this.a) && (Math.abs(y - this.d) < this.a);
  }
  
  public boolean a(Actor actor, float x, float y) {
    Actor hit = actor.hit(x, y, true);
    if ((hit == null) || (!hit.isDescendantOf(actor)))
    {
      return a(x, y);
    }
    return true;
  }
  
  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
  {
    // Only one pointer is tracked. A second touch-down while already pressed is refused.
    if (this.h_3) { return false;
    }
    if ((pointer == 0) && (this.g != -1) && 
      (button != this.g)) {
      return false;
    }
    this.h_3 = true;
    this.e = pointer;
    this.f = button;
    this.c_3 = x;
    this.d = y;
    // The grace period ends b * 1e9 units after TimeUtils.nanoTime(). With b = 0.1 that is
    // 100,000,000 units later.
    this.k = ((float)TimeUtils.nanoTime() + b * 1.0E9F);
    return true;
  }
  
  public void b(InputEvent event, float x, float y) {}
  
  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer, int button)
  {
    if (pointer != this.e) return;
    if (!this.j) {
      boolean inside = a(event.getListenerActor(), x, y);
      if ((inside) && (pointer == 0) && (this.g != -1) && 
        (button != this.g)) {
        inside = false;
      }
      if (inside) {
        long now = TimeUtils.nanoTime();
        // A gap longer than l_2 (400000000 units) restarts the count, so m counts consecutive
        // quick taps.
        if (now - this.n > this.l_2) this.m = 0;
        this.m += 1;
        this.n = now;
        b(event, x, y);
      }
    }
    // This reset also runs for a cancelled press, so the next touch-down is accepted.
    this.h_3 = false;
    this.e = -1;
    this.f = -1;
    this.j = false;
  }
  
  @Override
  public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
    if (pointer != -1) return;
    if (this.j) {
      return;
    }
    this.i_2 = false;
  }
  
  /**
   * True while pressed, or after release until k passes. k is zeroed once it lapses.
   */
  public boolean b() {
    if (!this.h_3) {
      if (this.k <= 0.0F) {
        return false;
      }
      if (!(this.k > (float)TimeUtils.nanoTime()) || (!com.badlogic.gdx.Gdx.graphics.isContinuousRendering())) {
        this.k = 0.0F;
        return false;
      }
    }
    return true;
  }
  
  public boolean c() {
    return (this.i_2) || (this.h_3);
  }
}
