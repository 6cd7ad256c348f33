/*
 * Declares an interface with no code of its own: it adds abstract methods to the interfaces b and
 * c, taking and returning strings, ints, longs, Bitmaps and the SAMM data types imported from the
 * common package. Any class implementing it must supply these methods and those of b and c. Which
 * implementation runs, and in what order calls must come, is decided by that class.
 */
package com.samsung.samm.lib;

import android.graphics.Bitmap;

import com.samsung.samm.common.SDataAttachFile;
import com.samsung.samm.common.SDataPageMemo;
import com.samsung.samm.common.SObject;
import com.samsung.samm.common.SOptionSAMM;

import java.util.LinkedList;

public abstract interface a_2
  extends b, c
{
  public abstract String A();

  public abstract int B();

  public abstract String C();

  public abstract boolean D();

  public abstract boolean E();

  public abstract boolean F();

  public abstract boolean G();

  public abstract boolean H();

  public abstract boolean I();

  public abstract int J();

  public abstract boolean K();

  /**
   * L returns a raw LinkedList, so the compiler checks no element type and callers must cast each
   * element they take out.
   */
  public abstract LinkedList L();

  /**
   * The parameter type is the nested type a inside d, which is separate from this interface's own
   * methods named a.
   */
  public abstract void a(d.a paramA);

  public abstract boolean a();

  public abstract boolean a(int paramInt);

  public abstract boolean a(int paramInt1, int paramInt2);

  public abstract boolean a(Bitmap paramBitmap);

  public abstract boolean a(SDataPageMemo paramSDataPageMemo, int paramInt);

  public abstract boolean a(SObject paramSObject);

  public abstract boolean a(SOptionSAMM paramSOptionSAMM);

  public abstract boolean a(String paramString);

  public abstract boolean a(String paramString, int paramInt);

  public abstract boolean a(String paramString1, String paramString2);

  /**
   * Java chooses among the overloads of a by argument count and static types, so two strings, a
   * Bitmap and an int resolve here, while three strings and then a Bitmap resolve to the next
   * declaration.
   */
  public abstract boolean a(String paramString1, String paramString2, Bitmap paramBitmap, int paramInt);

  public abstract boolean a(String paramString1, String paramString2, String paramString3, Bitmap paramBitmap);

  /**
   * b(String, int) returns an int and b(String, String) returns a String; Java allows this because
   * overloads are told apart by their parameters alone.
   */
  public abstract int b(String paramString, int paramInt);

  public abstract String b(String paramString1, String paramString2);

  public abstract boolean b();

  public abstract boolean b(int paramInt);

  public abstract boolean b(int paramInt1, int paramInt2);

  public abstract boolean b(Bitmap paramBitmap);

  public abstract boolean b(String paramString);

  public abstract SOptionSAMM c();

  public abstract boolean c(int paramInt);

  public abstract boolean c(String paramString);

  public abstract String d();

  public abstract boolean d(int paramInt);

  public abstract boolean d(String paramString);

  public abstract boolean e();

  public abstract boolean e(int paramInt);

  public abstract boolean e(String paramString);

  public abstract SDataAttachFile f(int paramInt);

  public abstract String f();

  public abstract boolean f(String paramString);

  public abstract SDataPageMemo g(int paramInt);

  public abstract String g();

  public abstract boolean g(String paramString);

  public abstract int h();

  public abstract boolean h(String paramString);

  public abstract int i();

  public abstract boolean i(String paramString);

  public abstract String j();

  public abstract boolean j(String paramString);

  public abstract String k();

  public abstract boolean k(String paramString);

  public abstract String l();

  public abstract boolean l(String paramString);

  public abstract String m();

  public abstract boolean m(String paramString);

  public abstract String n();

  public abstract Bitmap o();

  public abstract long p();

  public abstract String q();

  public abstract int r();

  public abstract int s();

  public abstract String[] t();

  public abstract int u();

  public abstract int v();

  public abstract int w();

  public abstract String x();

  public abstract String y();

  public abstract String z();
}
