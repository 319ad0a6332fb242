/*
 * Holds two kinds of public constants used when reading styled attributes in Android: int arrays
 * that list attribute resource ids, and int index constants that give positions inside such
 * arrays. In the usual Android pattern, a caller passes one array to obtainStyledAttributes and
 * then reads the returned TypedArray with an index constant. The pair must match, because an index
 * is only a position in that exact array. Nothing is computed at run time, and the class keeps no
 * state beyond these fields. Equal values among the index constants do not mean the same
 * attribute, since each counts positions in its own array.
 */
package com.google.android.material;

/**
 * Final, with a private constructor, so it cannot be subclassed and works only as a holder of
 * static fields reached by class name.
 */
public final class R$styleable {
   /**
    * Each int here is a compile-time constant (static final with a literal value). The Java
    * compiler copies the number into every class that reads it, and such reads do not even trigger
    * initialization of this class. Changing a value here therefore has no effect on code that is
    * already compiled until that code is rebuilt, and a stale copy would read a different slot of
    * its array.
    */
   public static final int A0 = 11;
   public static final int A1 = 5;
   public static final int A3 = 7;
   public static final int A5 = 7;
   /**
    * Indices here run from 0 up to 62. A value as high as 51 only fits an array with at least 52
    * entries, such as B, R1 or U1, so it cannot be paired with any of the short arrays further
    * down.
    */
   public static final int A7 = 51;
   public static final int B0 = 12;
   public static final int B1 = 6;
   public static final int B2 = 0;
   public static final int B3 = 8;
   public static final int B4 = 0;
   public static final int B6 = 0;
   public static final int B7 = 52;
   public static final int C0 = 13;
   public static final int C1 = 7;
   public static final int C2 = 1;
   public static final int C3 = 9;
   public static final int C4 = 1;
   public static final int C6 = 1;
   public static final int C7 = 55;
   /**
    * Index 0 selects the first id of whichever array it is used with. For a one-entry array such
    * as b, c or m0, it is the only index in range.
    */
   public static final int D = 0;
   public static final int D0 = 14;
   public static final int D1 = 8;
   public static final int D2 = 2;
   public static final int D6 = 2;
   public static final int D7 = 56;
   public static final int E = 1;
   public static final int E0 = 15;
   public static final int E1 = 9;
   public static final int E3 = 0;
   public static final int E6 = 3;
   public static final int E7 = 57;
   /**
    * Worked example of how an index resolves: a value of 2 like this one selects g[2] = 2130968697
    * when read against g, but e[2] = 2130968766 when read against e. The number alone does not say
    * which attribute is meant.
    */
   public static final int F = 2;
   public static final int F0 = 16;
   public static final int F1 = 10;
   public static final int F3 = 1;
   public static final int F6 = 4;
   public static final int F7 = 58;
   public static final int G = 3;
   public static final int G0 = 17;
   public static final int G1 = 11;
   public static final int G3 = 2;
   public static final int G6 = 5;
   public static final int G7 = 59;
   public static final int H = 4;
   public static final int H0 = 18;
   public static final int H1 = 12;
   public static final int H3 = 3;
   public static final int H4 = 0;
   public static final int H6 = 6;
   public static final int H7 = 60;
   public static final int I = 5;
   public static final int I0 = 19;
   public static final int I1 = 13;
   public static final int I3 = 4;
   public static final int I6 = 7;
   public static final int I7 = 61;
   public static final int J = 6;
   public static final int J0 = 20;
   public static final int J1 = 14;
   public static final int J3 = 5;
   public static final int J6 = 8;
   /**
    * At 62 this is the largest index constant in the class. The array it is read against needs at
    * least 63 entries, because valid positions run from 0 to length minus 1.
    */
   public static final int J7 = 62;
   public static final int K0 = 21;
   public static final int K1 = 15;
   public static final int K3 = 6;
   public static final int K4 = 0;
   public static final int K5 = 0;
   public static final int K6 = 9;
   public static final int L0 = 22;
   public static final int L1 = 16;
   public static final int L3 = 7;
   public static final int L4 = 1;
   public static final int L5 = 1;
   public static final int L6 = 10;
   /**
    * L7, M7 and N7 are 0, 1 and 2, but Q7 drops back to 0 and R7 jumps to 6. The order of the
    * names says nothing about which array a constant belongs to or how large that array is.
    */
   public static final int L7 = 0;
   public static final int M0 = 23;
   public static final int M3 = 8;
   public static final int M4 = 2;
   public static final int M5 = 2;
   public static final int M6 = 11;
   public static final int M7 = 1;
   public static final int N = 0;
   public static final int N0 = 24;
   public static final int N1 = 0;
   public static final int N3 = 9;
   public static final int N4 = 3;
   public static final int N5 = 3;
   public static final int N6 = 12;
   public static final int N7 = 2;
   public static final int O = 1;
   public static final int O0 = 25;
   public static final int O1 = 1;
   public static final int O4 = 4;
   public static final int O5 = 4;
   public static final int O6 = 13;
   public static final int P = 2;
   public static final int P0 = 26;
   public static final int P4 = 5;
   public static final int P5 = 5;
   public static final int P6 = 14;
   public static final int Q = 3;
   public static final int Q0 = 27;
   public static final int Q3 = 0;
   public static final int Q4 = 6;
   public static final int Q5 = 6;
   public static final int Q6 = 15;
   public static final int Q7 = 0;
   public static final int R = 4;
   public static final int R0 = 28;
   public static final int R3 = 1;
   public static final int R4 = 7;
   public static final int R5 = 7;
   public static final int R6 = 16;
   public static final int R7 = 6;
   public static final int S = 5;
   public static final int S0 = 29;
   public static final int S4 = 8;
   public static final int S5 = 8;
   public static final int S6 = 17;
   public static final int S7 = 7;
   public static final int T = 6;
   public static final int T0 = 30;
   public static final int T3 = 0;
   public static final int T4 = 9;
   public static final int T5 = 9;
   public static final int T6 = 18;
   public static final int T7 = 9;
   public static final int U = 7;
   public static final int U0 = 31;
   public static final int U3 = 1;
   public static final int U5 = 10;
   public static final int U6 = 19;
   public static final int U7 = 10;
   public static final int V = 8;
   public static final int V0 = 32;
   public static final int V2 = 0;
   public static final int V5 = 11;
   public static final int V6 = 20;
   public static final int V7 = 11;
   public static final int W = 9;
   public static final int W0 = 33;
   public static final int W3 = 0;
   public static final int W4 = 0;
   public static final int W5 = 12;
   public static final int W6 = 21;
   public static final int W7 = 19;
   public static final int X = 10;
   public static final int X0 = 34;
   public static final int X2 = 0;
   public static final int X3 = 1;
   public static final int X4 = 2;
   public static final int X5 = 13;
   public static final int X6 = 22;
   public static final int Y = 11;
   public static final int Y0 = 35;
   public static final int Y2 = 1;
   public static final int Y4 = 3;
   public static final int Y5 = 14;
   public static final int Y6 = 23;
   public static final int Z0 = 36;
   public static final int Z2 = 2;
   public static final int Z3 = 0;
   public static final int Z4 = 4;
   public static final int Z5 = 15;
   public static final int Z6 = 24;
   /**
    * a0 through k0 count 0 to 10, and l0 is 11, the same value as A0. The two are independent
    * positions that only coincide numerically, so neither can stand in for the other unless both
    * are read against the same array.
    */
   public static final int a0 = 0;
   public static final int a1 = 37;
   public static final int a3 = 3;
   public static final int a4 = 1;
   public static final int a5 = 5;
   public static final int a6 = 16;
   public static final int a7 = 25;
   public static final int b0 = 1;
   public static final int b1 = 39;
   public static final int b2 = 0;
   public static final int b3 = 4;
   public static final int b4 = 2;
   public static final int b5 = 6;
   public static final int b6 = 17;
   public static final int b7 = 26;
   public static final int c0 = 2;
   public static final int c1 = 40;
   public static final int c2 = 1;
   public static final int c3 = 5;
   public static final int c5 = 7;
   public static final int c6 = 18;
   public static final int c7 = 27;
   public static final int d0 = 3;
   public static final int d1 = 41;
   public static final int d3 = 6;
   public static final int d4 = 0;
   public static final int d5 = 8;
   public static final int d6 = 19;
   public static final int d7 = 28;
   public static final int e0 = 4;
   public static final int e2 = 0;
   public static final int e3 = 7;
   public static final int e4 = 1;
   public static final int e5 = 9;
   public static final int e6 = 20;
   public static final int e7 = 29;
   public static final int f0 = 5;
   public static final int f1 = 0;
   public static final int f2 = 1;
   public static final int f3 = 8;
   public static final int f4 = 2;
   public static final int f5 = 10;
   public static final int f6 = 21;
   public static final int f7 = 30;
   public static final int g0 = 6;
   public static final int g1 = 1;
   public static final int g2 = 2;
   public static final int g3 = 9;
   public static final int g5 = 11;
   public static final int g6 = 22;
   public static final int g7 = 31;
   public static final int h0 = 7;
   public static final int h1 = 2;
   public static final int h2 = 3;
   public static final int h3 = 10;
   public static final int h5 = 12;
   public static final int h6 = 23;
   public static final int h7 = 32;
   public static final int i0 = 8;
   public static final int i1 = 3;
   public static final int i2 = 4;
   public static final int i3 = 11;
   public static final int i4 = 0;
   public static final int i5 = 13;
   public static final int i6 = 24;
   public static final int i7 = 33;
   public static final int j0 = 9;
   public static final int j1 = 4;
   public static final int j2 = 5;
   public static final int j3 = 12;
   public static final int j5 = 14;
   public static final int j6 = 25;
   public static final int j7 = 34;
   public static final int k0 = 10;
   public static final int k1 = 5;
   public static final int k2 = 6;
   public static final int k3 = 13;
   public static final int k5 = 15;
   public static final int k7 = 35;
   public static final int l = 0;
   public static final int l0 = 11;
   public static final int l1 = 6;
   public static final int l2 = 7;
   public static final int l3 = 14;
   public static final int l5 = 16;
   public static final int l6 = 0;
   public static final int l7 = 36;
   public static final int m = 1;
   public static final int m2 = 8;
   public static final int m3 = 15;
   public static final int m5 = 17;
   public static final int m6 = 1;
   public static final int m7 = 37;
   public static final int n = 2;
   public static final int n2 = 9;
   public static final int n3 = 16;
   public static final int n5 = 18;
   public static final int n6 = 2;
   public static final int n7 = 38;
   public static final int o = 3;
   public static final int o1 = 0;
   public static final int o2 = 10;
   public static final int o3 = 19;
   public static final int o5 = 19;
   public static final int o6 = 3;
   public static final int o7 = 39;
   public static final int p = 4;
   public static final int p0 = 0;
   public static final int p1 = 1;
   public static final int p2 = 11;
   public static final int p3 = 20;
   public static final int p5 = 20;
   public static final int p6 = 4;
   public static final int p7 = 40;
   public static final int q = 5;
   public static final int q0 = 1;
   public static final int q2 = 12;
   public static final int q5 = 21;
   public static final int q6 = 5;
   public static final int q7 = 41;
   public static final int r = 6;
   public static final int r0 = 2;
   public static final int r1 = 0;
   public static final int r2 = 15;
   public static final int r3 = 0;
   public static final int r6 = 6;
   public static final int r7 = 42;
   public static final int s = 7;
   public static final int s0 = 3;
   public static final int s1 = 1;
   public static final int s2 = 16;
   public static final int s3 = 1;
   public static final int s6 = 7;
   public static final int s7 = 43;
   public static final int t0 = 4;
   public static final int t1 = 2;
   public static final int t3 = 2;
   public static final int t5 = 0;
   public static final int t6 = 8;
   public static final int t7 = 44;
   public static final int u0 = 5;
   public static final int u2 = 0;
   public static final int u5 = 1;
   public static final int u6 = 9;
   public static final int u7 = 45;
   public static final int v = 0;
   public static final int v0 = 6;
   public static final int v1 = 0;
   public static final int v3 = 1;
   public static final int v5 = 2;
   public static final int v6 = 10;
   public static final int v7 = 46;
   public static final int w = 1;
   public static final int w0 = 7;
   public static final int w1 = 1;
   public static final int w2 = 2;
   public static final int w3 = 2;
   public static final int w5 = 3;
   public static final int w6 = 12;
   public static final int w7 = 47;
   public static final int x0 = 8;
   public static final int x1 = 2;
   public static final int x2 = 3;
   public static final int x3 = 3;
   public static final int x5 = 4;
   public static final int x6 = 14;
   public static final int x7 = 48;
   public static final int y0 = 9;
   public static final int y1 = 3;
   public static final int y3 = 4;
   public static final int y5 = 5;
   public static final int y7 = 49;
   public static final int z0 = 10;
   public static final int z1 = 4;
   public static final int z3 = 6;
   public static final int z4 = 0;
   public static final int z5 = 6;
   public static final int z6 = 0;
   public static final int z7 = 50;
   /**
    * Array fields, unlike the int constants, are read through the field at run time. The first
    * such read initializes the class, which builds every array below once, in declaration order.
    * final fixes only the reference, not the elements, and every reader shares this one instance,
    * so callers must treat the contents as read-only. Positions matter here: 2130968904 sits at
    * index 12 in this array but at index 1 in L and M, so an index constant only means something
    * against the array it was made for.
    */
   public static final int[] a = new int[]{2130968642, 2130968649, 2130968650, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968862, 2130968879, 2130968880, 2130968904, 2130968992, 2130968999, 2130969005, 2130969006, 2130969009, 2130969022, 2130969040, 2130969171, 2130969239, 2130969285, 2130969292, 2130969293, 2130969377, 2130969380, 2130969471, 2130969481};
   /**
    * A one-entry list, so a TypedArray obtained with it holds a single slot and only index 0 is in
    * range. Its id is also the first entry of W1 and P2, but those arrays are longer and distinct
    * objects, so they are not interchangeable with this one.
    */
   public static final int[] b = new int[]{16842931};
   public static final int[] c = new int[]{16843071};
   /**
    * An empty list. Styled-attribute reading with it gives nothing to index, so no index constant
    * applies to it, and a loop over it runs zero times.
    */
   public static final int[] d = new int[0];
   public static final int[] e = new int[]{2130968642, 2130968649, 2130968766, 2130968992, 2130969380, 2130969481};
   public static final int[] f = new int[]{2130968924, 2130969028};
   /**
    * Ids are in ascending order, so the smallest value, 16842994, comes first. Since index
    * constants name positions, inserting, removing or reordering an id shifts every later position
    * and would need every matching index constant to move with it.
    */
   public static final int[] g = new int[]{16842994, 2130968696, 2130968697, 2130969159, 2130969160, 2130969235, 2130969339, 2130969341};
   /**
    * Holds the same six ids in the same order as D5, yet h and D5 are separate array objects. h ==
    * D5 is false even though Arrays.equals(h, D5) returns true, so code that compares by identity
    * treats them as different lists.
    */
   public static final int[] h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   public static final int[] i = new int[]{16842960, 16843161};
   public static final int[] j = new int[]{16843161, 16843849, 16843850, 16843851};
   /**
    * Eight ids in ascending order, the three smaller values first. Indices 0 to 7 are in range.
    */
   public static final int[] k = new int[]{16842964, 16843919, 16844096, 2130968904, 2130968925, 2130969149, 2130969150, 2130969370};
   public static final int[] t = new int[]{2130969364, 2130969365, 2130969367, 2130969368};
   public static final int[] u = new int[]{2130969146, 2130969147};
   public static final int[] x = new int[]{16843033, 2130969355, 2130969469, 2130969470};
   public static final int[] y = new int[]{16843074, 2130969465, 2130969466, 2130969467};
   public static final int[] z = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
   public static final int[] A = new int[]{16842804, 2130968636, 2130968637, 2130968638, 2130968639, 2130968640, 2130968888, 2130968889, 2130968890, 2130968891, 2130968893, 2130968894, 2130968895, 2130968896, 2130968948, 2130968970, 2130968978, 2130969062, 2130969152, 2130969420, 2130969449};
   /**
    * The longest list here, with 126 ids, so it fits every index constant, including the maximum
    * of 62. Valid positions run from 0 to 125. Adding or removing an id before some position moves
    * every later attribute by one, and all index constants pointing past that spot would be off by
    * one.
    */
   public static final int[] B = new int[]{16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968610, 2130968614, 2130968615, 2130968616, 2130968617, 2130968635, 2130968672, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968699, 2130968700, 2130968721, 2130968730, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968779, 2130968780, 2130968787, 2130968788, 2130968795, 2130968834, 2130968875, 2130968876, 2130968877, 2130968881, 2130968883, 2130968898, 2130968899, 2130968901, 2130968902, 2130968903, 2130969005, 2130969020, 2130969155, 2130969156, 2130969157, 2130969158, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969263, 2130969264, 2130969265, 2130969284, 2130969286, 2130969296, 2130969298, 2130969299, 2130969300, 2130969319, 2130969320, 2130969321, 2130969322, 2130969352, 2130969353, 2130969387, 2130969432, 2130969434, 2130969435, 2130969436, 2130969438, 2130969439, 2130969440, 2130969441, 2130969444, 2130969445, 2130969483, 2130969484, 2130969485, 2130969486, 2130969524, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537, 2130969538, 2130969539, 2130969540, 2130969541, 2130969542};
   public static final int[] C = new int[]{2130968643, 2130968653, 2130968655, 2130969007, 2130969206, 2130969245, 2130969523};
   /**
    * Ascending order, with 16843065 at index 0 and eight larger ids at indices 1 to 8.
    */
   public static final int[] K = new int[]{16843065, 2130968997, 2130969023, 2130969216, 2130969332, 2130969334, 2130969493, 2130969496, 2130969498};
   public static final int[] L = new int[]{2130968651, 2130968904, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130969000, 2130969257, 2130969259, 2130969260};
   public static final int[] M = new int[]{2130968651, 2130968904, 2130969032, 2130969035, 2130969037, 2130969038, 2130969041, 2130969053, 2130969054, 2130969055, 2130969061, 2130969214};
   public static final int[] Z = new int[]{16843840, 2130968651, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666, 2130968668, 2130968669, 2130968670, 2130968987, 2130969327, 2130969330};
   public static final int[] m0 = new int[]{2130968619};
   /**
    * Begins with the single id held by c, so index 0 reads the same attribute from c and from n0.
    * Indices 1 to 12 exist only in n0.
    */
   public static final int[] n0 = new int[]{16843071, 16843072, 2130968711, 2130968712, 2130968713, 2130968715, 2130968716, 2130968717, 2130968825, 2130968826, 2130968828, 2130968829, 2130968831};
   public static final int[] o0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968724, 2130968725, 2130968728, 2130968729, 2130968731, 2130968732, 2130968733, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968746, 2130968747, 2130968748, 2130968750, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968916, 2130968998, 2130969010, 2130969014, 2130969307, 2130969327, 2130969330, 2130969336, 2130969446, 2130969450};
   public static final int[] e1 = new int[]{2130968723, 2130968742, 2130968743, 2130968744, 2130969325, 2130969342, 2130969343};
   public static final int[] m1 = new int[]{2130969024, 2130969026, 2130969027};
   public static final int[] n1 = new int[]{2130968755, 2130968758};
   public static final int[] q1 = new int[]{2130968756, 2130969198, 2130969326};
   public static final int[] u1 = new int[]{2130968770, 2130968771, 2130968832, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130969210, 2130969314, 2130969316, 2130969371, 2130969471, 2130969472, 2130969482};
   public static final int[] M1 = new int[]{2130969075, 2130969076};
   public static final int[] P1 = new int[]{16843173, 16843551, 2130968620};
   public static final int[] Q1 = new int[]{16843015, 2130968694, 2130968701, 2130968702};
   /**
    * R1 and U1 share most of their ids, but U1 inserts 16843189 and 16843190 right after 16843072.
    * As a result 16843551 sits at index 13 here and at index 15 in U1, so an index made for one of
    * them would read a neighbouring attribute if used on the other.
    */
   public static final int[] R1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968624, 2130968657, 2130968658, 2130968659, 2130968720, 2130968814, 2130968815, 2130968887, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969229, 2130969230, 2130969271, 2130969278, 2130969502, 2130969504, 2130969525};
   public static final int[] S1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968657, 2130968658, 2130968659, 2130968720, 2130968811, 2130968814, 2130968815, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130969068, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969142};
   public static final int[] T1 = new int[]{2130968817, 2130969282};
   /**
    * Besides the two extra ids noted on R1, U1 also inserts 2130968874 after 2130968815 and lacks
    * R1's final 2130969525. Positions in the two lists drift further apart past each of those
    * points.
    */
   public static final int[] U1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968624, 2130968657, 2130968658, 2130968659, 2130968720, 2130968814, 2130968815, 2130968874, 2130968887, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969229, 2130969230, 2130969271, 2130969278, 2130969502, 2130969504};
   public static final int[] V1 = new int[]{2130969058, 2130969369};
   public static final int[] W1 = new int[]{16842931, 2130969071, 2130969072, 2130969074, 2130969122, 2130969133, 2130969134};
   public static final int[] X1 = new int[]{2130968634, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130968863, 2130968864};
   public static final int[] Y1 = new int[]{2130968630, 2130968632, 2130968656, 2130968773, 2130968892, 2130968986, 2130969351, 2130969453};
   public static final int[] Z1 = new int[]{2130968769, 2130968904, 2130968934, 2130968998, 2130969336, 2130969340};
   public static final int[] a2 = new int[]{2130968660, 2130968661};
   public static final int[] d2 = new int[]{16842766, 2130968651, 2130968652, 2130968671, 2130968904, 2130968916, 2130968941, 2130968942, 2130968998, 2130969008, 2130969209, 2130969291, 2130969307, 2130969327, 2130969330, 2130969336, 2130969518};
   /**
    * One entry, equal to a2[0]. Index 0 reads the same attribute from either array, and index 1
    * exists only in a2.
    */
   public static final int[] t2 = new int[]{2130968660};
   public static final int[] v2 = new int[]{16843028, 16843029, 2130969049, 2130969153};
   public static final int[] y2 = new int[]{2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976};
   public static final int[] z2 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968969, 2130968977, 2130968978, 2130968979, 2130969509};
   public static final int[] A2 = new int[]{16843017, 16843264, 2130968981};
   public static final int[] E2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
   public static final int[] F2 = new int[]{16843173, 16844052};
   public static final int[] G2 = new int[]{2130968622, 2130968688, 2130968833, 2130968853, 2130969255, 2130969308, 2130969309, 2130969312, 2130969527};
   /**
    * Its three ids are the last three of L, which holds them at indices 8, 9 and 10. Here they are
    * at 0, 1 and 2, so an index taken from L would be out of range for H2.
    */
   public static final int[] H2 = new int[]{2130969257, 2130969259, 2130969260};
   public static final int[] I2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968855, 2130968985, 2130969229, 2130969231, 2130969502, 2130969504};
   /**
    * J2 and L2 agree on their first 16 ids, indices 0 to 15, and differ from index 16, where J2
    * holds 2130969529 and L2 holds 2130969528. From there the shared ids sit one position apart:
    * 2130969529 is index 16 here but index 17 in L2.
    */
   public static final int[] J2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968855, 2130968985, 2130969229, 2130969231, 2130969502, 2130969504, 2130969529, 2130969530, 2130969531, 2130969532};
   public static final int[] K2 = new int[]{2130968855, 2130968887, 2130968985, 2130969056, 2130969231, 2130969271, 2130969273, 2130969274, 2130969275, 2130969276, 2130969344, 2130969502};
   /**
    * Holds the same 20 entries as J2 up to index 15. Index 16 here is 2130969528, which J2 lacks,
    * and this array has no 2130969532, which is J2's last id.
    */
   public static final int[] L2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968855, 2130968985, 2130969229, 2130969231, 2130969502, 2130969504, 2130969528, 2130969529, 2130969530, 2130969531};
   public static final int[] M2 = new int[]{2130968985, 2130969231, 2130969232, 2130969233, 2130969247, 2130969249, 2130969250, 2130969506, 2130969507, 2130969508};
   public static final int[] N2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968657, 2130968658, 2130968659, 2130968720, 2130968814, 2130968815, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120, 2130969121, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969208, 2130969212, 2130969215, 2130969219};
   public static final int[] O2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968880, 2130968882, 2130969213, 2130969335};
   public static final int[] P2 = new int[]{16842931, 16842996, 16842997, 16843137};
   public static final int[] Q2 = new int[]{2130969021, 2130969025};
   public static final int[] R2 = new int[]{16843436, 16843437};
   public static final int[] S2 = new int[]{2130968644, 2130968645, 2130968646, 2130968647};
   public static final int[] T2 = new int[]{2130969175, 2130969176, 2130969177, 2130969178, 2130969179};
   /**
    * A single id, which also sits at index 2 in I4. Reading through U2 uses index 0 for it, and
    * reading through I4 uses index 2.
    */
   public static final int[] U2 = new int[]{16843296};
   public static final int[] W2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968651, 2130968652, 2130968841, 2130968904, 2130969009, 2130969011, 2130969012, 2130969013, 2130969015, 2130969016, 2130969307, 2130969327, 2130969330, 2130969373, 2130969374};
   public static final int[] q3 = new int[]{2130968722, 2130969325, 2130969343};
   public static final int[] u3 = new int[]{16843277, 2130968865, 2130968866, 2130968867, 2130968868, 2130969242, 2130969297, 2130969543, 2130969544, 2130969545};
   public static final int[] D3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969033, 2130969042, 2130969043, 2130969050, 2130969051, 2130969055};
   public static final int[] O3 = new int[]{16843237, 2130968714, 2130968724, 2130968726, 2130968727, 2130968728, 2130969307, 2130969327, 2130969330, 2130969366, 2130969373, 2130969374};
   public static final int[] P3 = new int[]{2130968701, 2130969520};
   /**
    * Same two ids in the same order as P3, but a separate array object. As with h and D5, identity
    * comparison tells the two apart while element comparison does not.
    */
   public static final int[] S3 = new int[]{2130968701, 2130969520};
   /**
    * Both ids also appear inside several larger arrays, for example Z, o0, d2 and W2, at a
    * different position in each. Their indices here, 0 and 1, do not carry over.
    */
   public static final int[] V3 = new int[]{2130969327, 2130969330};
   public static final int[] Y3 = new int[]{16843958, 16844159, 2130969152};
   public static final int[] c4 = new int[]{16842804, 16844159, 2130969152};
   public static final int[] g4 = new int[]{2130968757, 2130969057};
   public static final int[] h4 = new int[]{2130969238};
   public static final int[] j4 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
   public static final int[] k4 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 2130968621, 2130968818, 2130969015, 2130969016, 2130969246, 2130969333, 2130969488};
   public static final int[] l4 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969290, 2130969375};
   public static final int[] m4 = new int[]{2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225};
   public static final int[] n4 = new int[]{2130968624, 2130968887, 2130969228, 2130969230, 2130969271, 2130969502};
   public static final int[] o4 = new int[]{2130969248, 2130969251};
   public static final int[] p4 = new int[]{2130968627, 2130968854, 2130969068, 2130969226, 2130969229, 2130969337};
   public static final int[] q4 = new int[]{2130968869, 2130969069};
   public static final int[] r4 = new int[]{2130969417, 2130969418, 2130969419};
   public static final int[] s4 = new int[]{16842964, 16842973, 16843039, 2130968904, 2130968991, 2130969032, 2130969034, 2130969036, 2130969037, 2130969038, 2130969039, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969052, 2130969055, 2130969214, 2130969327, 2130969330};
   public static final int[] t4 = new int[]{2130968754, 2130969416};
   public static final int[] u4 = new int[]{2130968884, 2130968885, 2130968886, 2130969151, 2130969203, 2130969211, 2130969234, 2130969241, 2130969252, 2130969489, 2130969490, 2130969491};
   public static final int[] v4 = new int[]{16843126, 16843465, 2130969254};
   public static final int[] w4 = new int[]{2130969363};
   public static final int[] x4 = new int[]{16842972, 16843551, 2130969111, 2130969229, 2130969525};
   /**
    * One entry, equal to q1[1]. Index 0 reads it here, while q1 needs index 1 for the same id.
    */
   public static final int[] y4 = new int[]{2130969198};
   public static final int[] A4 = new int[]{2130969217, 2130969522};
   public static final int[] D4 = new int[]{2130969256, 2130969262};
   public static final int[] E4 = new int[]{16842948, 16842987, 16842993, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947, 2130969070, 2130969306, 2130969350, 2130969356};
   public static final int[] F4 = new int[]{2130969029};
   public static final int[] G4 = new int[]{2130968667};
   public static final int[] I4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968759, 2130968810, 2130968870, 2130968988, 2130969017, 2130969067, 2130969294, 2130969295, 2130969317, 2130969318, 2130969376, 2130969384, 2130969526};
   public static final int[] J4 = new int[]{2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968842, 2130968843, 2130968844, 2130968845, 2130968846};
   public static final int[] U4 = new int[]{2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130969327, 2130969330, 2130969373, 2130969374};
   public static final int[] V4 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130968989, 2130968990, 2130969059, 2130969060, 2130969454, 2130969455, 2130969456, 2130969457, 2130969458, 2130969462, 2130969463, 2130969464, 2130969468, 2130969493, 2130969494, 2130969495, 2130969497};
   public static final int[] r5 = new int[]{2130969346, 2130969347, 2130969348};
   public static final int[] s5 = new int[]{16843039, 2130968608, 2130968625, 2130968648, 2130968651, 2130968652, 2130968904, 2130969204};
   public static final int[] B5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969285};
   public static final int[] C5 = new int[]{16842960, 2130968816};
   public static final int[] D5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
   public static final int[] E5 = new int[]{16843161};
   public static final int[] F5 = new int[]{2130968871};
   public static final int[] G5 = new int[]{16843044, 16843045, 16843074, 2130969338, 2130969354, 2130969385, 2130969386, 2130969388, 2130969459, 2130969460, 2130969461, 2130969492, 2130969499, 2130969500};
   public static final int[] H5 = new int[]{2130969520};
   public static final int[] I5 = new int[]{16842754, 16842994, 16843087};
   public static final int[] J5 = new int[]{2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969413, 2130969414, 2130969415};
   public static final int[] k6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968970, 2130968978, 2130969420, 2130969449};
   public static final int[] y6 = new int[]{2130969447};
   public static final int[] A6 = new int[]{16842766, 16842906, 16843088, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968852, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968926, 2130968993, 2130968994, 2130968995, 2130968996, 2130969001, 2130969002, 2130969003, 2130969004, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969279, 2130969280, 2130969281, 2130969287, 2130969288, 2130969289, 2130969327, 2130969330, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969381, 2130969382, 2130969383};
   public static final int[] K7 = new int[]{16842804, 2130968914, 2130968915};
   public static final int[] O7 = new int[]{16842927, 16843072, 2130968695, 2130968767, 2130968768, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130969171, 2130969172, 2130969205, 2130969214, 2130969236, 2130969237, 2130969285, 2130969377, 2130969378, 2130969379, 2130969471, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479, 2130969480};
   public static final int[] P7 = new int[]{16842804, 16842901, 16842902, 16842903, 16842904, 16842927, 16842965, 16842998, 16843039, 16843071, 16843072, 16843087, 16843287, 16843288, 16843692, 2130968629, 2130968631, 2130968633, 2130968643, 2130968651, 2130968710, 2130968841, 2130968878, 2130969174, 2130969421};
   /**
    * Its 11 ids equal I2 from index 1 through 11, so each id here sits one position lower than in
    * I2. For example, 16843552 is index 0 here and index 1 there.
    */
   public static final int[] X7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
   public static final int[] Y7 = new int[]{16842960, 2130968641, 2130968812, 2130968813, 2130968900, 2130969069, 2130969227, 2130969271, 2130969357, 2130969501, 2130969503};
   public static final int[] Z7 = new int[]{2130968816, 2130969302, 2130969303, 2130969304, 2130969305};
   public static final int[] a8 = new int[]{16842752, 16842970, 2130969258, 2130969261, 2130969451};
   public static final int[] b8 = new int[]{16842964, 2130968651, 2130968652};
   public static final int[] c8 = new int[]{16842948};
   /**
    * Three ascending ids, indices 0 to 2. Its first id, 16842960, is also index 0 in i, C5 and Y7
    * but index 1 in R1 and U1, which shows again that an id's position depends on the array
    * holding it.
    */
   public static final int[] d8 = new int[]{16842960, 16842994, 16842995};

   /**
    * Private and empty, so code outside the class cannot create instances, and all access goes
    * through the static fields.
    */
   private R$styleable() {
   }
}
