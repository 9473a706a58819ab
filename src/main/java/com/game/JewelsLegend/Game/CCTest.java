/*
 * Holds a fixed 8 by 7 grid of jewel kind codes, the board size CCSwap scans, a kind chosen by
 * level for tutorial levels 0 to 2, and a step counter that reset sets back to 0.
 */
package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.Data.CCGlobal;

public class CCTest
{
   public final int kindA = 1;
   public final int kindB = 2;
   public final int kindC = 3;
   public final int kindD = 4;
   public final int kindE = 5;
   public final int kindF = 6;
   public final int kindG = 7;
   public final int kindH = 8;
   public final int kindI = 9;

   public final int altKindA = 1;
   public final int altKindB = 2;
   public final int altKindC = 3;
   public final int altKindD = 4;
   public final int altKindE = 5;
   public final int altKindF = 6;

   /**
    * Rows come in identical pairs, except that the last two rows differ in their final column.
    */
   public final int[][] layout = {
         { kindA, kindD, kindC, kindD, kindF, kindA, kindD },
         { kindA, kindD, kindC, kindD, kindF, kindA, kindD },

         { kindB, kindE, kindB, kindC, kindE, kindB, kindE },
         { kindB, kindE, kindB, kindC, kindE, kindB, kindE },

         { kindC, kindF, kindG, kindB, kindD, kindC, kindF },
         { kindC, kindF, kindG, kindB, kindD, kindC, kindF },

         { kindD, kindA, kindF, kindA, kindC, kindD, kindH },
         { kindD, kindA, kindF, kindA, kindC, kindD, kindA } };

   public int        step = 0;

   public CCTest()
   {

   }

   /**
    * The target depends only on CCGlobal.level. A non-tutorial level, or a level other than 0, 1 or 2,
    * gives -1.
    */
   public int getTutorialTarget(int rowIndex, int colIndex)
   {
      // Level 0 gives 1, level 1 gives 4 and level 2 gives 3, the values of kindA, kindD and
      // kindC.
      if (CCMaze.IsTutorialLevel())
      {
         switch (CCGlobal.level)
         {
         case 0:
            return kindA;

         case 1:
            return kindD;

         case 2:
            return kindC;
         }
      }
      return -1;
   }

   public void reset()
   {
      step = 0;
   }
}
