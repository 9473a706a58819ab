/*
 * Turns touches into jewel swaps on the 8-row by 7-column hex board, animates each swap, resolves
 * the matches it makes, scans the whole board for runs, and searches for a swap to show as a hint.
 * update drives one frame in a fixed order: handleTouch feeds selectCell, which fills one of two
 * swap slots; scanMatches and findHint act on the board; animateSwaps moves each paired jewel and
 * calls checkCell when it arrives; drawHint marks a pending first pick. The match counters walk a
 * line by recursion and share the direction, markerColor, matchCount, markedCount and marked
 * fields, so resetMarks must run before each new count. Neighbor lookups return their result
 * through CCHexagon.hexRowIndex and hexColIndex, which every getHexPos call overwrites.
 */
package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;

public class CCSwap
{
   /**
    * Direction codes passed to CCHexagon; the stop tests in animateSwaps show that 1 and 4 move
    * along Y in opposite senses, while 2 and 3 move one way along X and 5 and 6 the other.
    */
   private final int  dirOne = 1;
   private final int  dirTwo = 2;
   private final int  dirThree = 3;
   private final int  dirFour = 4;
   private final int  dirFive = 5;
   private final int  dirSix = 6;

   private final int  spareDir = 5;
   // per slot: state, direction, first row, first col, second row, second col
   private int[][]    swapPairs = new int[2][6];
   /**
    * Read from the static CCMaze.jewels in the constructor, so it refers to the array that field
    * held at construction; a null entry means the cell has no jewel.
    */
   CCJewels[][] jewels;
   CCMaze       maze;

   private int        touchX;
   private int        touchY;

   /**
    * Countdown for scanMatches; see resetMarks and scanMatches for how it is set.
    */
   private int        timer;

   /**
    * Scratch coordinates of the pair being handled; selectCell and animateSwaps both overwrite
    * them, so they carry nothing from one call to the next.
    */
   private int        firstRow;
   private int        firstCol;
   private int        secondRow;
   private int        secondCol;
   /**
    * Index, 0 or 1, of the swapPairs row that the next tap fills; it advances when a pair is
    * completed and wraps with % 2.
    */
   private int        slot;
   /**
    * Loop counters kept as fields: reset, resetMarks, clearMarked, scanMatches, findHint and
    * drawHint all assign them, so none of those may be called from inside a loop that is iterating
    * on row or col.
    */
   private int        row;
   private int        col;

   /**
    * Step direction read by markNeighbor and countNeighborMatch while a count recurses; resetMarks
    * sets it to -1, so it must be assigned after resetMarks and before a count starts.
    */
   private int        direction;
   /**
    * Kind a run must have; -1 means the first counted cell sets it.
    */
   private int        markerColor;
   /**
    * Cells of the current run that were already marked before this count reached them; see
    * applyMatchEffect.
    */
   private int        markedCount;
   private int        matchCount;
   /**
    * One flag per board cell; clearMarked explodes every flagged cell.
    */
   private boolean[][] marked = new boolean[8][7];

   /**
    * Ten sprite ids cycled by drawHint; the list climbs and then steps back down, so the loop
    * plays forward and back without a jump.
    */
   private static final int[] frameIds =
         { 234, 235, 236, 237, 238, 239, 238, 237, 236, 235 };

   /**
    * Keeps the maze for board queries and flags; the jewel grid comes from the static field, not
    * from this maze instance.
    */
   public CCSwap(CCMaze maze)
   {
      jewels = CCMaze.jewels;
      this.maze = maze;
   }

   /**
    * Makes slot 0 the next to fill and drops both pairs; zeroing only the state entry is enough
    * because the other entries are read only while the state is 1, 2 or 3.
    */
   public void reset()
   {
      slot = 0;
      for (row = 0; row < 2; row++)
         clearSwapState(row);
   }

   public void clearSwapState(final int pairIndex)
   {
      swapPairs[pairIndex][0] = 0;
   }

   /**
    * Advances the current slot's selection for a cell holding a stable jewel (state 1) whose map
    * flags are 0; any other cell is ignored. touchEvent is 4 for a press and 16 for a drag, as
    * handleTouch passes them. State 0 takes the cell as the first pick, but not on a drag; state 1
    * either completes the pair, when CCHexagon.chkNext gives a direction, or moves the first pick
    * to this cell; states 2 and 3 leave the slot alone while it animates.
    */
   public void selectCell(final int touchEvent, final int rowIndex, final int colIndex)
   {
      if (jewels[rowIndex][colIndex] != null)
      {
         if (jewels[rowIndex][colIndex].state == 1)
         {
            if ((maze.scrMap.getCellFlags(rowIndex, colIndex)) == 0)
            {
               switch (swapPairs[slot][0])
               {
               case 0:
               {
                  // a move alone does not start a selection
                  if (touchEvent != 16)
                  {
                     swapPairs[slot][0] = 1;
                     swapPairs[slot][2] = rowIndex;
                     swapPairs[slot][3] = colIndex;
                  }
               }
                  break;
               case 1:
               {
                  int direction = CCHexagon.chkNext(swapPairs[slot][2],
                        swapPairs[slot][3], rowIndex, colIndex);
                  if (direction != -1)
                  {
                     // State 2 starts the swap animation; both jewels get state 2, and because
                     // this method only accepts state 1 they cannot be picked again mid-swap.
                     swapPairs[slot][0] = 2;
                     swapPairs[slot][4] = rowIndex;
                     swapPairs[slot][5] = colIndex;
                     swapPairs[slot][1] = direction;
                     firstRow = swapPairs[slot][2];
                     firstCol = swapPairs[slot][3];
                     secondRow = rowIndex;
                     secondCol = colIndex;
                     jewels[firstRow][firstCol].setState(2);
                     jewels[secondRow][secondCol].setState(2);
                     // slot++ followed by the % 2 below lets the other slot take a new pair while
                     // this one animates; slot 1 becomes 2 and wraps to 0. If the slot reached is
                     // still in state 2 or 3, taps fall through the switch until animateSwaps
                     // clears it.
                     slot++;
                  }
                  else
                  {
                     // A cell that is not adjacent replaces the first pick, on a drag as well, so
                     // dragging moves the pick along with the finger until it reaches a neighbor
                     // of the pick.
                     swapPairs[slot][0] = 1;
                     swapPairs[slot][2] = rowIndex;
                     swapPairs[slot][3] = colIndex;
                  }
               }
                  break;
               }
               slot %= 2;
            }
         }
      }
   }

   /**
    * Resolves matches through one cell after a swap lands. For each of three direction pairs,
    * (1,4), (2,6) and (5,3), it counts the cell's own kind outward on both sides with countMatch;
    * matchCount excludes the cell itself, so 2 or more means a line of at least 3, and the marked
    * neighbors explode at once. matches keeps the longest such count plus one for the cell,
    * comboCount the number of pairs that matched. Returns true exactly when some pair matched.
    */
   private boolean checkCell(final int rowIndex, final int colIndex)
   {
      int matches = 0;
      int comboCount = 0;
      boolean detected = false;

      resetMarks();
      // Set to the cell's kind before counting; left at -1 from resetMarks, countMatch would adopt
      // the first neighbor's kind and count runs that differ from the swapped jewel.
      markerColor = jewels[rowIndex][colIndex].kind;
      direction = dirOne;
      if (CCHexagon.getHexPos(direction, rowIndex, colIndex))
         countMatch(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);

      direction = dirFour;
      if (CCHexagon.getHexPos(direction, rowIndex, colIndex))
         countMatch(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);

      // Example: two matching cells toward dirOne and one toward dirFour give matchCount 3, so
      // matches becomes 3 here and 4 after the +1 below.
      if (matchCount >= 2)
      {
         matches = Math.max(matchCount, matches);
         comboCount++;
         maze.updateCombo();
         // Explodes only the neighbors; countMatch never marks the center, which the branches at
         // the end handle.
         clearMarked();
      }
      resetMarks();

      markerColor = jewels[rowIndex][colIndex].kind;
      direction = dirTwo;
      if (CCHexagon.getHexPos(direction, rowIndex, colIndex))
         countMatch(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);

      direction = dirSix;
      if (CCHexagon.getHexPos(direction, rowIndex, colIndex))
         countMatch(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);

      if (matchCount >= 2)
      {
         matches = Math.max(matchCount, matches);
         comboCount++;
         maze.updateCombo();
         clearMarked();
      }
      resetMarks();

      markerColor = jewels[rowIndex][colIndex].kind;
      direction = dirFive;
      if (CCHexagon.getHexPos(direction, rowIndex, colIndex))
         countMatch(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);

      direction = dirThree;
      if (CCHexagon.getHexPos(direction, rowIndex, colIndex))
         countMatch(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);

      if (matchCount >= 2)
      {
         matches = Math.max(matchCount, matches);
         comboCount++;
         maze.updateCombo();
         clearMarked();
      }

      // Adds the center cell. matches is 1 when no pair matched and at least 3 otherwise, so the
      // test below rejects exactly the no-match case.
      matches = matches + 1;
      if (matches < 2)
      {
         return false;
      }

      // A center that already has an effect explodes; otherwise two matching pairs, or a line of 5
      // or more, replace it with a new kind 8 jewel, a line of 4 gives it effect 1 in place, and a
      // line of 3 explodes it.
      if (jewels[rowIndex][colIndex].effect != 0)
      {
         maze.explodeJewel(rowIndex, colIndex);
         detected = true;
      }
      else if (comboCount >= 2)
      {
         CCMaze.setMakeRanThunder(2);
         CCMaze.ClrJewels(rowIndex, colIndex);
         CCMaze.CreatJewels(rowIndex, colIndex,
               CCMaze.getCell_CX(colIndex),
               CCMaze.getCell_CY(rowIndex, colIndex), 8);
         detected = true;
      }
      else
      {
         if (matches == 3)
         {
            maze.explodeJewel(rowIndex, colIndex);
            detected = true;
         }
         else if (matches == 4)
         {
            CCMaze.setMakeRanThunder(1);
            jewels[rowIndex][colIndex].setState(1);
            jewels[rowIndex][colIndex].setEffect(1);
            detected = true;
         }
         if (matches >= 5)
         {
            CCMaze.setMakeRanThunder(2);
            CCMaze.ClrJewels(rowIndex, colIndex);
            CCMaze.CreatJewels(rowIndex, colIndex,
                  CCMaze.getCell_CX(colIndex),
                  CCMaze.getCell_CY(rowIndex, colIndex), 8);
            detected = true;
         }
      }
      return detected;
   }

   /**
    * Hint search for a gap pattern: the cell one step in direction (the source) must hold a
    * selectable jewel, and the cell after it must have expectedColor, like the start. It then
    * looks for a neighbor of the source, in the order 1, 2, 5, 4, 3, 6, whose getFreeType equals
    * expectedColor, skipping direction itself, whose neighbor is the cell already checked, and any
    * direction that IsReverse pairs with it. The first hit is flagged with flagSwap.
    */
   private boolean trySwapNeighbor(int expectedColor, int direction,
         int rowIndex, int colIndex)
   {
      boolean handled = false;
      if (CCHexagon.getHexPos(direction, rowIndex, colIndex))
      {
         if (jewels[CCHexagon.hexRowIndex][CCHexagon.hexColIndex] != null)
         {
            if (maze.scrMap.isSelectable(CCHexagon.hexRowIndex, CCHexagon.hexColIndex))
            {
               // Saved before the next getHexPos call overwrites the shared index fields.
               int sourceRow = CCHexagon.hexRowIndex;
               int sourceCol = CCHexagon.hexColIndex;
               if (CCHexagon.getHexPos(direction, CCHexagon.hexRowIndex,
                     CCHexagon.hexColIndex))
               {
                  if (maze.getJewelType(CCHexagon.hexRowIndex,
                        CCHexagon.hexColIndex) == expectedColor)
                  {
                     // In each test getHexPos stores the candidate neighbor just before
                     // getFreeType reads it, so the && order must stay as written; a failed test
                     // leaves the next else-if to recompute its own neighbor.
                     if (!CCHexagon.IsReverse(direction, dirOne) && direction != dirOne
                           && CCHexagon.getHexPos(dirOne, sourceRow, sourceCol)
                           && maze.getFreeType(CCHexagon.hexRowIndex,
                                 CCHexagon.hexColIndex) == expectedColor)
                     {
                        flagSwap(sourceRow, sourceCol,
                              CCHexagon.hexRowIndex,
                              CCHexagon.hexColIndex);
                        handled = true;
                     }
                     else if (!CCHexagon.IsReverse(direction, dirTwo) && direction != dirTwo
                           && CCHexagon.getHexPos(dirTwo, sourceRow, sourceCol)
                           && maze.getFreeType(CCHexagon.hexRowIndex,
                                 CCHexagon.hexColIndex) == expectedColor)
                     {
                        flagSwap(sourceRow, sourceCol,
                              CCHexagon.hexRowIndex,
                              CCHexagon.hexColIndex);
                        handled = true;
                     }
                     else if (!CCHexagon.IsReverse(direction, dirFive) &&  direction != dirFive
                           && CCHexagon.getHexPos(dirFive, sourceRow, sourceCol)
                           && maze.getFreeType(CCHexagon.hexRowIndex,
                                 CCHexagon.hexColIndex) == expectedColor)
                     {
                        flagSwap(sourceRow, sourceCol,
                              CCHexagon.hexRowIndex,
                              CCHexagon.hexColIndex);
                        handled = true;
                     }
                     else if (!CCHexagon.IsReverse(direction, dirFour) && direction != dirFour
                           && CCHexagon.getHexPos(dirFour, sourceRow, sourceCol)
                           && maze.getFreeType(CCHexagon.hexRowIndex, CCHexagon.hexColIndex) == expectedColor)
                     {
                        flagSwap(sourceRow, sourceCol,
                              CCHexagon.hexRowIndex,
                              CCHexagon.hexColIndex);
                        handled = true;
                     }
                     else if (!CCHexagon.IsReverse(direction, dirThree) && direction != dirThree
                           && CCHexagon.getHexPos(dirThree, sourceRow, sourceCol)
                           && maze.getFreeType(CCHexagon.hexRowIndex,
                                 CCHexagon.hexColIndex) == expectedColor)
                     {
                        flagSwap(sourceRow, sourceCol,
                              CCHexagon.hexRowIndex,
                              CCHexagon.hexColIndex);
                        handled = true;
                     }
                     else if (!CCHexagon.IsReverse(direction, dirSix) && direction != dirSix
                           && CCHexagon.getHexPos(dirSix, sourceRow, sourceCol)
                           && maze.getFreeType(CCHexagon.hexRowIndex,
                                 CCHexagon.hexColIndex) == expectedColor)
                     {
                        flagSwap(sourceRow, sourceCol,
                              CCHexagon.hexRowIndex,
                              CCHexagon.hexColIndex);
                        handled = true;
                     }
                  }
               }
            }
         }
      }
      return handled;
   }

   /**
    * Hint search for a pair pattern: the neighbor in direction must already have expectedColor,
    * and the cell beyond it (the source) must hold a selectable jewel. The first neighbor of the
    * source, in the order 1, 2, 5, 4, 3, 6 and skipping any direction IsReverse pairs with
    * direction, whose free type is expectedColor is flagged. Unlike trySwapNeighbor, direction
    * itself is allowed, covering a matching jewel that sits straight beyond the source.
    */
   private boolean trySwapWith(int expectedColor, int direction, int rowIndex,
         int colIndex)
   {
      boolean handled = false;
      if (CCHexagon.getHexPos(direction, rowIndex, colIndex))
      {
         if (maze.getJewelType(CCHexagon.hexRowIndex, CCHexagon.hexColIndex) == expectedColor)
         {
            if (CCHexagon.getHexPos(direction, CCHexagon.hexRowIndex, CCHexagon.hexColIndex))
            {
               if (jewels[CCHexagon.hexRowIndex][CCHexagon.hexColIndex] != null)
               {
                  if (maze.scrMap.isSelectable(CCHexagon.hexRowIndex,
                        CCHexagon.hexColIndex))
                  {
                     // Saved because the getHexPos calls in the tests below overwrite the shared
                     // index fields.
                     int sourceRow = CCHexagon.hexRowIndex;
                     int sourceCol = CCHexagon.hexColIndex;
                     if (!CCHexagon.IsReverse(direction, dirOne) &&
                        CCHexagon.getHexPos(dirOne, sourceRow, sourceCol)
                        && maze.getFreeType(CCHexagon.hexRowIndex,
                           CCHexagon.hexColIndex) == expectedColor)
                     {
                        flagSwap(sourceRow, sourceCol, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
                        handled = true;
                     }
                     else if (!CCHexagon.IsReverse(direction, dirTwo) && CCHexagon.getHexPos(dirTwo, sourceRow, sourceCol)
                           && maze.getFreeType(CCHexagon.hexRowIndex,
                              CCHexagon.hexColIndex) == expectedColor)
                     {
                        flagSwap(sourceRow, sourceCol, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
                        handled = true;
                     }
                     else if (!CCHexagon.IsReverse(direction, dirFive) && CCHexagon.getHexPos(dirFive, sourceRow, sourceCol)
                           && maze.getFreeType(CCHexagon.hexRowIndex, CCHexagon.hexColIndex) == expectedColor)
                     {
                        flagSwap(sourceRow, sourceCol, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
                        handled = true;
                     }
                     else if (!CCHexagon.IsReverse(direction, dirFour) && CCHexagon.getHexPos(dirFour, sourceRow, sourceCol)
                           && maze.getFreeType(CCHexagon.hexRowIndex, CCHexagon.hexColIndex) == expectedColor)
                     {
                        flagSwap(sourceRow, sourceCol, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
                        handled = true;
                     }
                     else if (!CCHexagon.IsReverse(direction, dirThree) && CCHexagon.getHexPos(dirThree, sourceRow, sourceCol)
                           && maze.getFreeType(CCHexagon.hexRowIndex, CCHexagon.hexColIndex) == expectedColor)
                     {
                        flagSwap(sourceRow, sourceCol, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
                        handled = true;
                     }
                     else if (!CCHexagon.IsReverse(direction, dirSix) && CCHexagon.getHexPos(dirSix, sourceRow, sourceCol)
                           && maze.getFreeType(CCHexagon.hexRowIndex, CCHexagon.hexColIndex) == expectedColor)
                     {
                        flagSwap(sourceRow, sourceCol, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
                        handled = true;
                     }
                  }
               }
            }
         }
      }
      return handled;
   }

   /**
    * Only a kind 8 jewel qualifies, and any neighbor whose getFreeType is not -1 is enough, tried
    * in the order 1, 2, 5, 4, 3, 6, because animateSwaps sends a kind 8 swap to maze.startSwap,
    * unless the other jewel is kind 9, instead of requiring a line.
    */
   private boolean trySpecialSwap(int specialColor, int rowIndex, int colIndex)
   {
      boolean handled = false;
      if (specialColor == 8)
      {
         if (CCHexagon.getHexPos(dirOne, rowIndex, colIndex)
               && maze.getFreeType(CCHexagon.hexRowIndex, CCHexagon.hexColIndex) != -1)
         {
            flagSwap(rowIndex, colIndex, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
            handled = true;
         }
         else if (CCHexagon.getHexPos(dirTwo, rowIndex, colIndex)
               && maze.getFreeType(CCHexagon.hexRowIndex, CCHexagon.hexColIndex) != -1)
         {
            flagSwap(rowIndex, colIndex, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
            handled = true;
         }
         else if (CCHexagon.getHexPos(dirFive, rowIndex, colIndex)
               && maze.getFreeType(CCHexagon.hexRowIndex, CCHexagon.hexColIndex) != -1)
         {
            flagSwap(rowIndex, colIndex, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
            handled = true;
         }
         else if (CCHexagon.getHexPos(dirFour, rowIndex, colIndex)
               && maze.getFreeType(CCHexagon.hexRowIndex, CCHexagon.hexColIndex) != -1)
         {
            flagSwap(rowIndex, colIndex, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
            handled = true;
         }
         else if (CCHexagon.getHexPos(dirThree, rowIndex, colIndex)
               && maze.getFreeType(CCHexagon.hexRowIndex, CCHexagon.hexColIndex) != -1)
         {
            flagSwap(rowIndex, colIndex, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
            handled = true;
         }
         else if (CCHexagon.getHexPos(dirSix, rowIndex, colIndex)
               && maze.getFreeType(CCHexagon.hexRowIndex, CCHexagon.hexColIndex) != -1)
         {
            flagSwap(rowIndex, colIndex, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
            handled = true;
         }
      }
      return handled;
   }

   /**
    * Feeds this update's press, then its drag position, into selectCell after
    * CCHexagon.getHexagonPos converts the screen point to a cell; a point outside every cell is
    * ignored. When maze.renderEnabled is false, input for this update is dropped and the flag is
    * set back to true at the end, so the skip lasts one update unless it is cleared again.
    */
   private void handleTouch()
   {
      if (maze.renderEnabled)
      {
         touchX = -1;
         touchY = -1;
         if (CCTouch.chkTouchDown())
         {
            touchX = CCTouch.getTouchDown_X();
            touchY = CCTouch.getTouchDown_Y();
            if (CCHexagon.getHexagonPos(touchX, touchY))
            {
               selectCell(4, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
            }
         }
         if (CCTouch.chkTouchMove())
         {
            touchX = CCTouch.getTouchMove_X();
            touchY = CCTouch.getTouchMove_Y();
            if (CCHexagon.getHexagonPos(touchX, touchY))
            {
               selectCell(16, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
            }
         }
      }
      maze.renderEnabled = true;
   }

   /**
    * Recursion step of countMatch: moves one cell in the direction field and counts there, so a
    * run is followed until a cell of another kind, a jewel not in state 1, or getHexPos finding no
    * cell ends it.
    */
   private void markNeighbor(int rowIndex, int colIndex)
   {
      if (CCHexagon.getHexPos(direction, rowIndex, colIndex))
         countMatch(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
   }

   /**
    * Marks both cells in maze.movedCells and sets glowEnabled, which keeps findHint from searching
    * again until something clears it; animateSwaps calls maze.resetGlow(false) when a swap touches
    * a marked cell.
    */
   private void flagSwap(int firstRowIndex, int firstColIndex,
         int secondRowIndex, int secondColIndex)
   {
      maze.movedCells[firstRowIndex][firstColIndex] = true;
      maze.movedCells[secondRowIndex][secondColIndex] = true;
      maze.glowEnabled = true;
   }

   /**
    * Serves both swap slots each update. A state 1 pick is dropped if its jewel is null or no
    * longer stable. In states 2 and 3 the first jewel moves 5 units, scaled by
    * CCPUB.getDeltaTime_H, along the pair's direction angle and the second moves the same amount
    * the other way, until the first passes the second cell's center; then both snap to each
    * other's centers and maze.swapJewels runs. A kind 8 jewel paired with anything but kind 9 goes
    * to maze.startSwap; otherwise checkCell runs on both cells.
    */
   private void animateSwaps()
   {
      for (int pairIndex = 0; pairIndex < 2; pairIndex++)
      {
         switch (swapPairs[pairIndex][0])
         {
         case 1:
         case 2:
         case 3:
            // For a state 1 pick the second coordinates are left over from an earlier pair; they
            // are used only in the state 2 and 3 branch below.
            firstRow = swapPairs[pairIndex][2];
            firstCol = swapPairs[pairIndex][3];
            secondRow = swapPairs[pairIndex][4];
            secondCol = swapPairs[pairIndex][5];

            if (jewels[firstRow][firstCol] == null)
               clearSwapState(pairIndex);
            else
            {
               if (swapPairs[pairIndex][0] == 1
                     && jewels[firstRow][firstCol].state != 1)
                  clearSwapState(pairIndex);

               if (swapPairs[pairIndex][0] == 2 || swapPairs[pairIndex][0] == 3)
               {
                  if (maze.movedCells[firstRow][firstCol])
                     maze.resetGlow(false);
                  if (maze.movedCells[secondRow][secondCol])
                     maze.resetGlow(false);

                  int direction = swapPairs[pairIndex][1];
                  float distance = 5;
                  float stepX = (float) (Math.cos(CCHexagon.getHexRadian(direction)) * distance);
                  float stepY = (float) (Math.sin(CCHexagon.getHexRadian(direction)) * distance);

                  jewels[firstRow][firstCol].posY += CCPUB
                        .getDeltaTime_H(stepY);
                  jewels[firstRow][firstCol].posX += CCPUB
                        .getDeltaTime_H(stepX);
                  jewels[secondRow][secondCol].posY -= CCPUB
                        .getDeltaTime_H(stepY);
                  jewels[secondRow][secondCol].posX -= CCPUB
                        .getDeltaTime_H(stepX);

                  boolean stop = false;
                  // The stop test checks only the axis the direction moves along: 1 and 4 compare
                  // Y, the others compare X; any overshoot in the last update is removed by the
                  // snap below.
                  switch (direction)
                  {
                  case 1:
                     if (jewels[firstRow][firstCol].posY < CCMaze
                           .getCell_CY(secondRow, secondCol))
                        stop = true;
                     break;
                  case 2:
                  case 3:
                     if (jewels[firstRow][firstCol].posX < CCMaze
                           .getCell_CX(secondCol))
                        stop = true;
                     break;
                  case 4:
                     if (jewels[firstRow][firstCol].posY > CCMaze
                           .getCell_CY(secondRow, secondCol))
                        stop = true;
                     break;
                  case 5:
                  case 6:
                     if (jewels[firstRow][firstCol].posX > CCMaze
                           .getCell_CX(secondCol))
                        stop = true;
                     break;
                  }

                  if (stop)
                  {
                     jewels[firstRow][firstCol].posY = CCMaze.getCell_CY(
                           secondRow, secondCol);
                     jewels[firstRow][firstCol].posX = CCMaze.getCell_CX(secondCol);
                     jewels[secondRow][secondCol].posY = CCMaze.getCell_CY(
                           firstRow, firstCol);
                     jewels[secondRow][secondCol].posX = CCMaze.getCell_CX(firstCol);

                     maze.swapJewels(firstRow, firstCol, secondRow, secondCol);

                     if (jewels[firstRow][firstCol].kind == 8
                           && (jewels[secondRow][secondCol].kind != 9))
                     {
                        maze.startSwap(firstRow, firstCol, secondRow,
                              secondCol);
                        clearSwapState(pairIndex);
                     }
                     else if (jewels[secondRow][secondCol].kind == 8
                           && (jewels[firstRow][firstCol].kind != 9))
                     {
                        maze.startSwap(secondRow, secondCol, firstRow,
                              firstCol);
                        clearSwapState(pairIndex);
                     }
                     else
                     {
                        // Both cells are checked even when the first matches, since the other
                        // jewel may complete its own line; a matched cell was already exploded,
                        // upgraded or replaced by checkCell, so only a cell that did not match
                        // goes back to state 1.
                        boolean firstResult = checkCell(firstRow, firstCol);
                        boolean secondResult = checkCell(secondRow, secondCol);

                        if (firstResult || secondResult)
                        {
                           if (!firstResult)
                              jewels[firstRow][firstCol].setState(1);

                           if (!secondResult)
                              jewels[secondRow][secondCol].setState(1);

                           clearSwapState(pairIndex);
                        }
                        else
                        {
                           // No match: state 2 becomes 3, plays sound 8, and repeats the same move
                           // and swapJewels call with the same coordinates on later updates; if
                           // that pass also ends without a match, both jewels return to state 1
                           // and the slot is freed.
                           if (swapPairs[pairIndex][0] == 2)
                           {
                              swapPairs[pairIndex][0] = 3;
                              CCMedia.PlaySound(8);
                           }
                           else if (swapPairs[pairIndex][0] == 3)
                           {
                              jewels[firstRow][firstCol].setState(1);
                              jewels[secondRow][secondCol].setState(1);
                              clearSwapState(pairIndex);
                           }
                        }
                     }
                  }
               }
            }
            break;
         }
      }
   }

   /**
    * Does nothing once CCMaze.isOver or CCMaze.cleared is set.
    */
   public void update()
   {

      if (!CCMaze.isOver && !CCMaze.cleared)
      {
         handleTouch();
         scanMatches();
         findHint();
         animateSwaps();
         drawHint();
      }
   }

   /**
    * Counts, for scanMatches, the run of stable jewels of one kind that starts at this cell and
    * goes on in the direction field. It recurses before marking, so while the calls unwind
    * matchCount already holds the whole run length, and a run of 3 or more gets every cell marked.
    * Example: a run of 4 counts 1, 2, 3, 4 on the way out and marks all four on the way back.
    * markedCount counts cells marked before this run reached them, by another direction or start
    * cell.
    */
   private void countNeighbor(int rowIndex, int colIndex)
   {
      int swapColor = maze.getJewelType(rowIndex, colIndex);
      if (swapColor != -1)
      {
         if (jewels[rowIndex][colIndex] != null)
         {
            if (jewels[rowIndex][colIndex].state == 1)
            {
               // The count starts with no kind, so the start cell's kind becomes the one to match.
               if (markerColor == -1)
                  markerColor = swapColor;

               if (swapColor == markerColor) // spread matches
               {
                  matchCount++;
                  countNeighborMatch(rowIndex, colIndex);

                  if (marked[rowIndex][colIndex])
                     markedCount++;

                  if (matchCount >= 3)
                     marked[rowIndex][colIndex] = true;
               }
            }
         }
      }
   }

   /**
    * Frame example: frameCount 40 gives 40 / 6 = 6, so frameIds[6], which is 238. Each sprite
    * lasts 6 frames.
    */
   private void drawHint()
   {
      if (swapPairs[slot][0] == 1) // valid selection
      {
         row = swapPairs[slot][2];
         col = swapPairs[slot][3];

         // % 10 wraps the index: frameCount 65 gives 65 / 6 = 10, and 10 % 10 = 0, back to
         // frameIds[0].
         int frame = (CCGlobal.frameCount / 6) % 10;

         // Drawn at the jewel's current position, so the marker follows it; animateSwaps runs
         // earlier in the same update and drops a state 1 pick whose jewel is null or not stable.
         Gbd.canvas.writeSprite(frameIds[frame], jewels[row][col].posX, jewels[row][col].posY, 3);
      }
   }

   /**
    * Counts the center cell's run outward for checkCell: each stable jewel of markerColor adds 1
    * and is marked at once, with no length threshold, and the walk continues through markNeighbor.
    */
   private void countMatch(int rowIndex, int colIndex)
   {
      int swapColor = maze.getJewelType(rowIndex, colIndex);
      if (swapColor != -1)
      {
         if (jewels[rowIndex][colIndex].state == 1)
         {
            if (markerColor == -1)
               markerColor = swapColor;

            if (swapColor == markerColor)
            {
               matchCount++;
               marked[rowIndex][colIndex] = true;
               markNeighbor(rowIndex, colIndex);
            }
         }
      }
   }

   /**
    * Clears all per-count state; it also zeroes timer, so once scanMatches has run, the next scan
    * is due on the following update unless maze.hasBasic refills the timer.
    */
   private void resetMarks()
   {
      for (row = 0; row < 8; row++) // reset swap info
         for (col = 0; col < 7; col++)
            marked[row][col] = false;

      markerColor = -1;
      direction = -1;
      matchCount = 0;
      timer = 0;
      markedCount = 0;
   }

   /**
    * Recursion step of countNeighbor, shaped like markNeighbor but leading back into
    * countNeighbor's rules.
    */
   private void countNeighborMatch(int rowIndex, int colIndex)
   {
      if (CCHexagon.getHexPos(direction, rowIndex, colIndex))
         countNeighbor(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
   }

   /**
    * Acts on the run just counted from the start cell. Nothing happens when it is shorter than 3
    * or every cell was already marked, so a run reached again from a later cell, or fully covered
    * by runs already counted, does not score twice. Otherwise the combo is updated and, if the
    * start cell has no effect, a run of 4 gives it effect 1 and a run of 5 or more replaces it
    * with a kind 8 jewel; either way that cell is unmarked so clearMarked spares it. A run of 3
    * stays marked and explodes.
    */
   private void applyMatchEffect(int rowIndex, int colIndex)
   {
      if (matchCount != markedCount && matchCount >= 3)
      {
         maze.updateCombo();
         if (jewels[rowIndex][colIndex].effect == 0)
         {
            if (matchCount == 4)
            {
               CCMaze.setMakeRanThunder(1);
               jewels[rowIndex][colIndex].setState(1);
               jewels[rowIndex][colIndex].setEffect(1);
               marked[rowIndex][colIndex] = false;
            }
            if (matchCount >= 5)
            {
               CCMaze.setMakeRanThunder(2);
               CCMaze.ClrJewels(rowIndex, colIndex);
               CCMaze.CreatJewels(rowIndex, colIndex,
                     CCMaze.getCell_CX(colIndex),
                     CCMaze.getCell_CY(rowIndex, colIndex), 8);
               marked[rowIndex][colIndex] = false;
            }
         }
      }
   }

   /**
    * Explodes every marked cell in row-major order, using the row and col fields as counters.
    */
   private void clearMarked()
   {
      for (row = 0; row < 8; row++)
         for (col = 0; col < 7; col++)
            if (marked[row][col])
               maze.explodeJewel(row, col);
   }

   /**
    * Scans every cell in directions 4, 3 and 6, one from each pair checkCell uses, so each line is
    * counted from each of its cells. Marks persist across the whole scan and are exploded together
    * only at the end, after every run has been counted and its start cell upgraded.
    */
   private void scanMatches()
   {
      // While maze.hasBasic is set, timer is refilled to 5 before each decrement, so the scan is
      // held back unless a single decrement is 5 or more.
      if (maze.hasBasic)
         timer = 5;

      timer -= CCPUB.getDeltaTime_H(1);
      if (timer <= 0)
      {
         resetMarks();

         for (row = 0; row < 8; row++)
         {
            for (col = 0; col < 7; col++)
            {
               // Each direction starts a fresh count, but marked is not reset, so cells marked by
               // earlier runs add to markedCount.
               direction = 4;
               markerColor = -1;
               matchCount = 0;
               markedCount = 0;

               countNeighbor(row, col);
               applyMatchEffect(row, col);

               direction = 3;
               markerColor = -1;
               matchCount = 0;
               markedCount = 0;

               countNeighbor(row, col);
               applyMatchEffect(row, col);

               direction = 6;
               markerColor = -1;
               matchCount = 0;
               markedCount = 0;

               countNeighbor(row, col);
               applyMatchEffect(row, col);
            }
         }
         clearMarked();
      }
   }

   /**
    * Looks for one swap to flag as a hint, only while no hint is flagged, maze.allStable holds and
    * the maze timer is not done. The search starts at a random cell and wraps so all 56 cells are
    * tried: with startRow 5, row 4 gives (4 + 5) % 8 = 1. Each cell with a jewel type tries
    * trySpecialSwap, then trySwapWith, then trySwapNeighbor in the direction order 1, 2, 5, 4, 3,
    * 6; the first success ends the search. If none is found and CCGlobal.gameState is 6, a message
    * is queued for the renderer.
    */
   private void findHint()
   {
      if (!maze.glowEnabled && maze.allStable && !maze.isTimerDone())
      {
         maze.resetGlow(true);
         int startRow = CCPUB.Random(8);
         int startCol = CCPUB.Random(7);

         for (row = 0; row < 8; row++)
         {
            for (col = 0; col < 7; col++)
            {
               int currentRow = (row + startRow) % 8;
               int currentCol = (col + startCol) % 7;

               int swapColor = maze.getJewelType(currentRow, currentCol);
               if (swapColor != -1)
                  if (trySpecialSwap(swapColor, currentRow, currentCol)
                        || trySwapWith(swapColor, dirOne, currentRow, currentCol)
                        || trySwapWith(swapColor, dirTwo, currentRow, currentCol)
                        || trySwapWith(swapColor, dirFive, currentRow, currentCol)
                        || trySwapWith(swapColor, dirFour, currentRow, currentCol)
                        || trySwapWith(swapColor, dirThree, currentRow, currentCol)
                        || trySwapWith(swapColor, dirSix, currentRow, currentCol)
                        || trySwapNeighbor(swapColor, dirOne, currentRow, currentCol)
                        || trySwapNeighbor(swapColor, dirTwo, currentRow, currentCol)
                        || trySwapNeighbor(swapColor, dirFive, currentRow, currentCol)
                        || trySwapNeighbor(swapColor, dirFour, currentRow, currentCol)
                        || trySwapNeighbor(swapColor, dirThree, currentRow, currentCol)
                        || trySwapNeighbor(swapColor, dirSix, currentRow, currentCol))
                  {
                     return;
                  }
            }
         }
         if (CCGlobal.gameState == 6)
            CCGameRenderer.messageQueue.addMessage(100, 54, 0);
      }
   }

}
