/*
 * Runs the player's chain of linked jewels and the scan for an available match. Each frame update
 * calls handleTouch, validateChain, drawChain and tickMatchCheck in that order while the game is
 * neither over nor cleared: touches become cells through CCHexagon.getHexagonPos, addToChain and
 * canExtendChain grow or trim the chain held in chainRows, chainCols and chainLength, and a
 * release resolves a chain of three or more. The scan flood-fills same-type neighbours using
 * maze.movedCells as visited marks, with matchColor and matchCount as shared state, and
 * chainIndex, cursorRow and cursorCol serve as loop state for several methods.
 */
package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCTouch;
import com.rabbit.gbd.Gbd;

public class CCLink {
    public int scoreMultiplier;
    /**
     * Release bounds: lengths from 5 up to but excluding 7 and lengths of 7 or more earn different
     * rewards.
     */
    private final int minChainLength = 5;
    private final int maxChainLength = 7;
    CCMaze maze;
    CCJewels[][] jewels;
    private int chainLength;
    private int chainType;
    private int cursorRow;
    private int cursorCol;
    private int chainIndex;
    private int touchX;
    private int touchY;
    private float animTime;
    private float pulseScale;
    private int matchColor;
    private int matchCount;
    /**
     * 56 slots, one per board cell (8 by 7); canExtendChain rejects revisits, so the chain cannot
     * outgrow them.
     */
    private int[] chainCols;
    private int[] chainRows;

    public CCLink(CCMaze maze) {
        chainCols = new int[56];
        chainRows = new int[56];

        jewels = CCMaze.jewels;
        this.maze = maze;
    }

    /**
     * Clears movedCells for a hex cell and all its neighbors.
     */
    private void clearNeighborFlags(int r, int c) {
        // A failed scan start marks at most two cells, the start and one neighbour reached from
        // it, so clearing this ring undoes all its marks.
        maze.movedCells[r][c] = false;
        if (CCHexagon.getHexPos(1, r, c)) {
            maze.movedCells[CCHexagon.hexRowIndex][CCHexagon.hexColIndex] = false;
        }
        if (CCHexagon.getHexPos(2, r, c)) {
            maze.movedCells[CCHexagon.hexRowIndex][CCHexagon.hexColIndex] = false;
        }
        if (CCHexagon.getHexPos(3, r, c)) {
            maze.movedCells[CCHexagon.hexRowIndex][CCHexagon.hexColIndex] = false;
        }
        if (CCHexagon.getHexPos(4, r, c)) {
            maze.movedCells[CCHexagon.hexRowIndex][CCHexagon.hexColIndex] = false;
        }
        if (CCHexagon.getHexPos(6, r, c)) {
            maze.movedCells[CCHexagon.hexRowIndex][CCHexagon.hexColIndex] = false;
        }
        if (CCHexagon.getHexPos(5, r, c)) {
            maze.movedCells[CCHexagon.hexRowIndex][CCHexagon.hexColIndex] = false;
        }
    }

    /**
     * Expands match search from a hex cell in all 6 directions,
     * adding matching unmoved jewels to the connected group.
     */
    private void expandMatch(int color, int r, int c) {
        if (CCHexagon.getHexPos(1, r, c)) {
            tryAddJewel(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
        if (CCHexagon.getHexPos(2, r, c)) {
            tryAddJewel(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
        if (CCHexagon.getHexPos(3, r, c)) {
            tryAddJewel(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
        if (CCHexagon.getHexPos(4, r, c)) {
            tryAddJewel(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
        if (CCHexagon.getHexPos(6, r, c)) {
            tryAddJewel(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
        if (CCHexagon.getHexPos(5, r, c)) {
            tryAddJewel(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
    }

    /**
     * Adds a jewel at (r,c) to the match group if its type matches.
     * Recursively expands if it is part of the group.
     */
    private void tryAddJewel(int r, int c) {
        if (jewels[r][c] == null || maze.movedCells[r][c]) {
            return;
        }

        int t = maze.getJewelType(r, c);
        // The first cell reached fixes the colour, even one that then fails the state check; kind
        // 8 joins any colour.
        if (matchColor == -1) {
            matchColor = t;
        }

        if (t != -1 && (t == matchColor || t == 8)
                && jewels[r][c].state == 1) {
            matchCount++;
            // Marking before recursing keeps the fill from revisiting a cell, which ends the
            // recursion.
            maze.movedCells[r][c] = true;
            expandMatch(matchColor, r, c);
        }
    }

    private void handleTouch() {
        // The first call after renderEnabled turns false only sets it again and skips touch
        // handling for that frame.
        if (!maze.renderEnabled) {
            maze.renderEnabled = true;
            return;
        }

        touchX = -1;
        touchY = -1;
        if (CCTouch.chkTouchDown()) {
            touchX = CCTouch.getTouchDown_X();
            touchY = CCTouch.getTouchDown_Y();
        }
        // A move reading overrides a down reading from the same frame.
        if (CCTouch.chkTouchMove()) {
            touchX = CCTouch.getTouchMove_X();
            touchY = CCTouch.getTouchMove_Y();
        }

        if (touchX != -1 && touchY != -1
                && CCHexagon.getHexagonPos(touchX, touchY)) {
            addToChain(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }

        if (CCTouch.chkTouchUp()) {
            if (chainLength >= 3) {
                // Checked before the loop because hasSpecialInChain also walks chainIndex, which
                // the loop then resets.
                boolean hasGolden = hasSpecialInChain();
                chainIndex = 0;
                while (chainIndex < chainLength) {
                    // Position in the chain plus one, so the third jewel resolves with multiplier
                    // 3.
                    scoreMultiplier = chainIndex + 1;
                    cursorRow = chainRows[chainIndex];
                    cursorCol = chainCols[chainIndex];
                    if (jewels[cursorRow][cursorCol].kind == 8) {
                        maze.explodeAndSetPending(cursorRow, cursorCol, chainType);
                    } else if (!hasGolden && jewels[cursorRow][cursorCol].effect == 0) {
                        // With no special jewel in the chain, a chain of 5 or 6 keeps its fifth
                        // jewel with effect 1 and a chain of 7 or more replaces its seventh with a
                        // new kind 8 jewel; in a chain of 7 the fifth jewel just explodes because
                        // the length test excludes it.
                        if (chainIndex == 4 && chainLength >= minChainLength && chainLength < maxChainLength) {
                            jewels[cursorRow][cursorCol].setState(1);
                            jewels[cursorRow][cursorCol].setEffect(1);
                            CCMaze.setMakeRanThunder(1);
                        } else if (chainIndex == 6 && chainLength >= maxChainLength) {
                            CCMaze.ClrJewels(cursorRow, cursorCol);
                            CCMaze.CreatJewels(cursorRow, cursorCol, CCMaze.getCell_CX(cursorCol), CCMaze.getCell_CY(cursorRow, cursorCol), 8);
                            CCMaze.setMakeRanThunder(2);
                        } else {
                            maze.explodeJewel(cursorRow, cursorCol);
                        }
                    } else {
                        maze.explodeJewel(cursorRow, cursorCol);
                    }
                    ++chainIndex;
                }
            }
            // Any release clears the chain, so chains of one or two jewels are dropped without
            // effect.
            clearChain();
        }

    }

    private boolean hasSpecialInChain() {
        chainIndex = 0;
        while (chainIndex < chainLength) {
            cursorRow = chainRows[chainIndex];
            cursorCol = chainCols[chainIndex];
            if (jewels[cursorRow][cursorCol].kind == 8 || jewels[cursorRow][cursorCol].effect != 0) {
                return true;
            }
            ++chainIndex;
        }
        return false;
    }

    private void validateChain() {
        chainIndex = 0;
        while (chainIndex < chainLength) {
            cursorCol = chainCols[chainIndex];
            cursorRow = chainRows[chainIndex];
            // One invalid cell drops the whole chain; chainLength becomes 0, so the loop stops
            // after this pass.
            if (jewels[cursorRow][cursorCol] == null || !CCMaze.chkCell_Ctrl(cursorRow, cursorCol, 1)) {
                clearChain();
            }

            ++chainIndex;
        }

        // A chain longer than two switches off maze.pulseReady on each frame it exists.
        if (chainLength > 2) {
            maze.pulseReady = false;
        }

    }

    private void drawChain() {
        animTime = animTime + CCPUB.getDeltaTime_H(0.008F);
        // Triangle wave with period 0.4 in animTime that swings the link scale between 0.6 and
        // 0.8.
        pulseScale = Math.abs(animTime % 0.4F - 0.2F) - 0.2F + 0.8F;
        chainIndex = 0;
        int prevY = 0;
        int prevX = 0;

        while (chainIndex < chainLength) {
            this.cursorCol = chainCols[chainIndex];
            this.cursorRow = chainRows[chainIndex];
            int cellX = CCMaze.getCell_CX(cursorCol);
            int cellY = CCMaze.getCell_CY(cursorRow, cursorCol);
            Gbd.canvas.writeSprite(240, cellX, cellY, 1);
            if (chainIndex != 0) {
                // Each link sits midway between consecutive cell centres, turned by the direction
                // from the previous cell to this one.
                float hexAngle = CCHexagon.getHexAngle(CCHexagon.chkNext(chainRows[chainIndex - 1], chainCols[chainIndex - 1], chainRows[chainIndex], chainCols[chainIndex]));
                Gbd.canvas.writeSprite(241, (prevX + cellX) / 2, (prevY + cellY) / 2, 3, 1, 1, 1, 1, pulseScale, pulseScale, hexAngle, false, false);
            }

            ++chainIndex;
            prevY = cellY;
            prevX = cellX;
        }

    }

    private void tickMatchCheck() {
        ensureMatchAvailable();
    }

    /**
     * Scans the board for a match when the board is stable and the glow is not already on.
     */
    private void ensureMatchAvailable() {
        // Scans only when the board is stable, no match glow is showing and the timer has not run
        // out.
        if (!maze.glowEnabled && maze.allStable) {
            if (!maze.isTimerDone()) {
                maze.resetGlow(true);
                findMatchOnBoard();
            }
        }
    }

    /**
     * Resets match-scan state.
     */
    private void resetScanState() {
        matchCount = 0;
        matchColor = -1;
        maze.resetGlow(true);
    }

    /**
     * Scans the board for a group of 3+ same-colored jewels.
     */
    private void findMatchOnBoard() {
        // A random start with wrap-around varies which group is found; with startRow 5, the pass
        // with cursorRow 4 checks row 1.
        int startRow = CCPUB.Random(8);
        int startCol = CCPUB.Random(7);
        cursorRow = 0;

        while (cursorRow < 8) {
            cursorCol = 0;

            while (cursorCol < 7) {
                int r = (cursorRow + startRow) % 8;
                int c = (cursorCol + startCol) % 7;
                matchCount = 0;
                matchColor = -1;
                tryAddJewel(r, c);
                // Three or more connected jewels of one type, with kind 8 counting as any type,
                // turn the glow on and end the scan, leaving that group's marks in movedCells.
                if (matchCount >= 3) {
                    maze.glowEnabled = true;
                    return;
                }
                clearNeighborFlags(r, c);
                ++cursorCol;
            }
            ++cursorRow;
        }

        // No group found anywhere: in game state 6 a message is queued for the renderer.
        if (CCGlobal.gameState == 6) {
            CCGameRenderer.messageQueue.addMessage(100, 54, 0);
        }
    }

    public void clearChain() {
        chainType = -1;
        chainLength = 0;
        resetScanState();
    }

    public void addToChain(int r, int c) {
        int t = maze.getJewelType(r, c);
        if (t != -1) {
            // After a lone kind 8 the next jewel sets the chain's type anew.
            if (chainLength == 1 && maze.getJewelType(chainRows[0], chainCols[0]) == 8) {
                chainType = -1;
            }

            // Kind 8 joins any chain without setting its type; other kinds must equal the type
            // fixed by the first non-8 jewel.
            if (t != 8) {
                if (chainType == -1) {
                    chainType = t;
                }

                if (chainType != t) {
                    return;
                }
            }

            // Only jewels in state 1 can be linked.
            if (jewels[r][c].state == 1) {
                if (canExtendChain(t, r, c)) {
                    CCMedia.PlaySound(0);
                    chainCols[chainLength] = c;
                    chainRows[chainLength] = r;
                    ++chainLength;
                }
            }
        }

    }

    /**
     * An empty chain takes any cell, repeating the last cell is ignored, and touching the
     * second-last cell backtracks by removing the last one (with A, B, C, returning to B leaves A,
     * B) and returns false. Otherwise the cell must be adjacent to the last and absent from the
     * earlier entries; the last two need no scan since the cases above cover them.
     */
    public boolean canExtendChain(int type, int r, int c) {
        boolean ret = false;

        if (chainLength == 0) {
            ret = true;
        } else {
            int lastCol = chainCols[chainLength - 1];
            int lastRow = chainRows[chainLength - 1];
            if (lastCol != c || lastRow != r) {
                if (chainLength >= 2 && chainCols[chainLength - 2] == c && chainRows[chainLength - 2] == r) {
                    removeLastFromChain();
                } else {
                    if (CCHexagon.IsNext(lastRow, lastCol, r, c)) {
                        for (int index = 0; index < chainLength - 2; ++index) {
                            if (chainCols[index] == c && chainRows[index] == r) {
                                return false;
                            }
                        }

                        ret = true;
                    }

                }
            }
        }

        return ret;
    }

    public void update() {
        if (!CCMaze.isOver && !CCMaze.cleared) {
            handleTouch();
            validateChain();
            drawChain();
            tickMatchCheck();
        }
    }

    public void resetScoreMultiplier() {
        scoreMultiplier = 1;
    }

    /**
     * Only shortens the count; the stale slot is overwritten by the next addToChain.
     */
    public void removeLastFromChain() {
        if (chainLength != 0) {
            CCMedia.PlaySound(0);
            --chainLength;
        }
    }
}
