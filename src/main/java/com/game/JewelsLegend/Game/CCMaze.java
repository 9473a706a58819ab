/*
 * Runs the per-frame simulation of an 8-row by 7-column jewel board, stored in a static array so
 * static helpers and other classes can reach it. While the global game state is 6, update() calls
 * a fixed sequence of steps: board scan, mode logic, gravity, spawning, per-jewel updates,
 * sparkle, thunder strikes, the star state machine, glow, end-of-game clearing and pending
 * same-kind blasts. Explosions go through explodeJewel, which fires a jewel's special effect by
 * walking CCHexagon's shared hexRowIndex/hexColIndex cursor and posts visual events to the
 * renderer's message queue. Steps block spawning or falling by clearing spawnEnabled or
 * fallEnabled, which spawnJewels and fallJewels re-arm after each pass. init() must run before
 * update() so that the flags, timers and jewelKinds are set.
 */
package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCMedia;
import com.game.JewelsLegend.Function.CCPUB;
import com.game.JewelsLegend.Function.CCProgressBar;
import com.game.JewelsLegend.Function.CCThunderBall;
import com.game.JewelsLegend.Scene.CCHelp;
import com.rabbit.gbd.Gbd;

public class CCMaze {
    /**
     * Star sequence state. setJewelsStar sets 1, resetSelection sets -1, and updateState moves -1
     * to 0 and 1 to 2. No branch handles 0.
     */
    private static int state;
    /**
     * Indexed [row][col]. Null means no jewel in that cell.
     */
    static CCJewels[][] jewels;                    // 珠子数组
    /**
     * Set when the star is cleared in updateState. pauseGame then stops spawning, falling, hints
     * and rendering.
     */
    public static boolean cleared;
    /**
     * While true, clearRandomJewel removes one jewel per frame and pauseGame keeps the board
     * halted.
     */
    public static boolean isOver;
    public static boolean paused;
    /**
     * When true, spawnJewels draws from one fewer entry of CCJewels.jewelTypes. init() copies
     * paused into it, and scanBoard clears it when any jewel is in state 3.
     */
    public static boolean noSpecial;
    /**
     * When false, hasHelpMatch asks CCHelp about chained and frozen jewels and may skip the rest
     * of the frame.
     */
    public static boolean helpDisabled;
    public static boolean selecting;
    /**
     * Recomputed every frame by scanBoard: true only if some jewel has kind 9.
     */
    public static boolean starActive;              // 是否有星星
    /**
     * Each unit added by setMakeRanThunder gives one strike, and strikes are spaced 32 frames
     * apart; see spawnThunder.
     */
    private static int thunderTimer;                 // 雷球刷新
    /**
     * Fifteen star frames, which drawStar plays from the last entry to the first.
     */
    private static final int[] starSprites = {
            546, 547, 548, 549, 550, 551, 552, 553, 554, 555,
            556, 557, 558, 559, 560
    };
    /**
     * Loop cursors shared by many methods. A method that loops on them must not call another
     * method that also loops on them, or the outer loop's position is overwritten.
     */
    private int row, col;
    /**
     * Counts normal spawns. On the 21st spawn the count resets and the new jewel may get a special
     * effect.
     */
    private int spawnCount = 0;
    private final int spawnLimit = 20;

    /**
     * sparkleRandom skips any cell in row avoidRow or column avoidCol.
     */
    private int avoidRow;
    private int avoidCol;
    /**
     * Frames left before the next sparkle. It is reloaded with CCPUB.Random(180) + 60.
     */
    private int flashTimer;


    private long currentTime;       // 当前时间
    private long previousTime;
    /**
     * Consecutive swaps made less than 2000 ms apart; read through getComboLevel.
     */
    private int comboCount;
    /**
     * -1 means no kind is pending. Otherwise triggerPending blasts stable jewels of this kind one
     * at a time.
     */
    private int pendingType;                      // 待爆炸的珠子类型
    private int pendingTimer;             // 待爆炸定时器
    /**
     * Accumulated by isTimerDone and zeroed by resetGlow.
     */
    private int hintTimer;
    /**
     * Delta time summed while glowing. The pulse only starts once it reaches 300.
     */
    private int glowTimer;
    private float glowAlpha;
    private float glowPhase;
    private int selRow;
    private int selCol;

    /**
     * Output of chainHex: the last board cell its beam reached.
     */
    private int neighborRow;
    private int neighborCol;

    public boolean renderEnabled;
    public boolean fallEnabled;
    public boolean spawnEnabled;
    public boolean hintEnabled;
    public boolean glowEnabled;
    /**
     * Cleared by pauseGame and set again at the end of each updateGlow call, so the pulse resumes
     * only on the frame after that.
     */
    public boolean pulseReady;      // 动画状态
    /**
     * Refreshed every frame from scrMap.drawAndAdvance. While false, pauseGame halts the board and
     * pauses the progress bar timer.
     */
    public boolean hasMoves;        // 有可移动
    /**
     * True when some jewel is in state 0, the state fallJewels gives a jewel while it moves.
     */
    public boolean hasBasic;
    /**
     * True only when every jewel present is in state 1.
     */
    public boolean allStable;       // 所有已稳定
    /**
     * True only when scrMap.isBlank holds for every cell. It gates the star drop in updateState
     * and the first thunder search.
     */
    public boolean boardFull;
    /**
     * Number of jewelTypes entries random spawns can use: 5 in game type 1 and 6 in game type 2.
     */
    private int jewelKinds;

    CCLink link;
    CCSwap swap;
    CCScrMap scrMap;
    CCTest test;
    /**
     * Cells whose jewels pulse in updateGlow. Cleared by resetGlow.
     */
    public boolean[][] movedCells;
    /**
     * Landing slots claimed during the current fallJewels pass, which findDropRow uses so two
     * falling jewels never target the same cell.
     */
    public boolean[][] settledCells;

    /**
     * Creating a CCMaze replaces the static jewel array, so any board held by an earlier instance
     * is dropped.
     */
    public CCMaze() {
        jewels = new CCJewels[8][7];
        link = new CCLink(this);
        swap = new CCSwap(this);
        scrMap = new CCScrMap();
        test = new CCTest();
        movedCells = new boolean[8][7];
        settledCells = new boolean[8][7];
    }

    /**
     * Resets every jewel's scale to 1 each frame, so only the cells that still qualify keep
     * pulsing.
     */
    private void updateGlow() {
        row = 0;
        while (row < 8) {
            col = 0;
            while (col < 7) {
                if (jewels[row][col] != null) {
                    jewels[row][col].scale = 1.0f;
                }
                col++;
            }
            row++;
        }
        if (this.pulseReady && this.glowEnabled) {
            this.glowTimer += CCPUB.getDeltaTime_H(1);
            if (this.glowTimer < 300) {
                return;
            }
            // glowAlpha is a triangle wave of period 0.4 running between -0.2 and 0. For example,
            // phase 0 gives scale 1.0, phase 0.1 gives |0.1 - 0.2| - 0.2 = -0.1 and scale 0.9, and
            // phase 0.2 gives scale 0.8.
            this.glowPhase += CCPUB.getDeltaTime_H(1 * 0.008f);
            this.glowAlpha = (Math.abs(this.glowPhase % 0.4f - 0.2f) - 0.2f);
            row = 0;
            while (row < 8) {
                col = 0;
                while (col < 7) {
                    // Only moved cells whose jewel is stable (state 1) pulse.
                    if (jewels[row][col] != null && this.movedCells[row][col] && jewels[row][col].state == 1) {
                        jewels[row][col].scale = this.glowAlpha + 1.0f;
                    }
                    col++;
                }
                row++;
            }
        }
        this.pulseReady = true;
    }

    private void resetSelection() {
        selecting = false;
        starActive = false;
        selRow = -1;
        selCol = -1;
        state = -1;
    }

    /**
     * Drives the star: it is dropped into a random column when the board is full of blanks,
     * tracked while falling, and removed on reaching the bottom.
     */
    private void updateState() {
        switch (state) {
            case -1:
                if (boardFull) {
                    // Retries random columns until findFirstEmptyRow returns a row other than -1.
                    do {
                        col = CCPUB.Random(7);
                        row = scrMap.findFirstEmptyRow(col);
                    } while (row == -1);
                    CCGameRenderer.messageQueue.addMessageWithTime(100, 52, 0, 0, col, row);
                    state = 0;
                }
                break;
            case 1:
                if (selecting && getJewelType(selRow, selCol) == 9) {
                    drawStar();
                    // The star is removed only once it is stable and sits on the last filled row
                    // of its column. All remaining jewels are then set to state 3 and the level
                    // counts as cleared.
                    if (jewels[selRow][selCol].state == 1 && selRow == scrMap.findLastFilledRow(selCol)) {
                        ClrJewels(selRow, selCol);
                        freezeJewels();
                        CCGameRenderer.messageQueue.addMessageWithTime(100, 53, 0, 0, getCell_CX(selCol), getCell_CY(selRow, selCol));
                        state = 2;
                        cleared = true;
                    }
                }
                break;
            case 2:
                // Re-applied every frame, so no new jewels enter after the star is cleared.
                spawnEnabled = false;
                break;
        }
    }

    /**
     * Calls releaseNode before dropping the jewel. removeJewel only drops the reference.
     */
    public static void ClrJewels(int row, int col) {
        if (jewels[row][col] != null) {
            jewels[row][col].releaseNode();
            jewels[row][col] = null;
        }
    }

    /**
     * Overwrites the cell without releasing the old jewel, so callers clear the cell first, as
     * setJewelsStar does.
     */
    public static void CreatJewels(int row, int col, int x, int y, int kind) {
        jewels[row][col] = new CCJewels(x, y, kind);
    }

    /**
     * Odd columns sit half a cell lower (23 of the 47-pixel row height), which gives the hexagonal
     * layout.
     */
    public static boolean IsSetOffY_D(int col) {
        return (col & 1) == 1;
    }

    /**
     * 是否教学关
     */
    public static boolean IsTutorialLevel() {
        boolean isTutorial = true;
        // Only play type 1 in world 1, levels 0 to 2, counts.
        if (CCGlobal.gameType == 1 && CCGlobal.currentWorld == 1) {
            switch (CCGlobal.level) {
                case 0:
                case 1:
                case 2:
                    return isTutorial;
            }
        }
        isTutorial = false;
        return isTutorial;
    }

    /**
     * Example: column 3 has rows 0 to 2 empty and rows 3 to 7 playable, with none claimed or
     * chained. The first call returns 7. After fallJewels claims row 7, the next call stops there
     * and returns 6.
     */
    private int findDropRow(int col) {
        int dropRow = -1;
        for (int row = 0; row < 8; row++) {
            if (!scrMap.isEmpty(row, col)) {
                // Stops at the first slot claimed by fallJewels this frame and returns the
                // non-empty row just above it. A chained cell returns its own row. The result is -1
                // when no non-empty cell was found before either.
                if (this.settledCells[row][col]) {
                    return dropRow;
                }
                if (scrMap.isChained(row, col)) {
                    return row;
                }
                dropRow = row;
            }
        }
        return dropRow;
    }

    /**
     * Fires a beam from the given cell in one hex direction, exploding every stable jewel it
     * passes. The starting cell itself is not exploded. If no further cell is reached,
     * neighborRow/neighborCol stay at the start.
     */
    private void chainHex(int direction, int row, int col) {
        this.neighborRow = row;
        this.neighborCol = col;
        CCHexagon.hexRowIndex = row;
        CCHexagon.hexColIndex = col;
        // Relies on getHexPos moving hexRowIndex/hexColIndex. neighborRow/neighborCol end on the
        // last non-empty cell reached, which is the end of the beam. The cell is kept in locals,
        // as a jewel with its own beam walks the same fields.
        while (CCHexagon.getHexPos(direction, CCHexagon.hexRowIndex, CCHexagon.hexColIndex)) {
            if (!scrMap.isEmpty(CCHexagon.hexRowIndex, CCHexagon.hexColIndex)) {
                int cellRow = CCHexagon.hexRowIndex;
                int cellCol = CCHexagon.hexColIndex;
                if (jewels[cellRow][cellCol] != null && jewels[cellRow][cellCol].state == 1) {
                    explodeJewel(cellRow, cellCol);
                }
                this.neighborRow = cellRow;
                this.neighborCol = cellCol;
                CCHexagon.hexRowIndex = cellRow;
                CCHexagon.hexColIndex = cellCol;
            }
        }
    }

    /**
     * Returns false for an empty cell, so callers can test the state without a separate null
     * check.
     */
    public static boolean chkCell_Ctrl(int row, int col, int type) {
        return jewels[row][col] != null && jewels[row][col].state == type;
    }

    private void showFlash(int row, int col) {
        CCGameRenderer.messageQueue.addMessageWithTime(100, 58, 0, 0, getCell_CX(col), getCell_CY(row, col));
    }

    /**
     * Effect 1: explodes the stable jewel one step away in each of the six hex directions. The
     * effect is zeroed first so it does not fire again if explodeJewel reaches this cell later.
     * Each direction is recomputed from row/col because explodeJewel can move the shared hex
     * cursor.
     */
    private void clearNeighbors(int row, int col) {
        this.link.resetScoreMultiplier();
        CCGameRenderer.messageQueue.addMessageWithTime(100, 44, 0, 0, getCell_CX(col), getCell_CY(row, col));
        jewels[row][col].effect = 0;
        // Jewels already exploded are in state 3 and fail the state-1 check, so a cell is not
        // exploded twice.
        if (CCHexagon.getHexPos(1, row, col) && chkCell_Ctrl(CCHexagon.hexRowIndex, CCHexagon.hexColIndex, 1)) {
            explodeJewel(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
        if (CCHexagon.getHexPos(2, row, col) && chkCell_Ctrl(CCHexagon.hexRowIndex, CCHexagon.hexColIndex, 1)) {
            explodeJewel(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
        if (CCHexagon.getHexPos(5, row, col) && chkCell_Ctrl(CCHexagon.hexRowIndex, CCHexagon.hexColIndex, 1)) {
            explodeJewel(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
        if (CCHexagon.getHexPos(4, row, col) && chkCell_Ctrl(CCHexagon.hexRowIndex, CCHexagon.hexColIndex, 1)) {
            explodeJewel(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
        if (CCHexagon.getHexPos(3, row, col) && chkCell_Ctrl(CCHexagon.hexRowIndex, CCHexagon.hexColIndex, 1)) {
            explodeJewel(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
        if (CCHexagon.getHexPos(6, row, col) && chkCell_Ctrl(CCHexagon.hexRowIndex, CCHexagon.hexColIndex, 1)) {
            explodeJewel(CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
    }

    private void blastCell(int row, int col) {
        explodeJewel(row, col);
        CCGameRenderer.messageQueue.addMessageWithTime(100, 101, 0, 0, getCell_CX(col), getCell_CY(row, col));
    }

    /**
     * Cell geometry. X = col*42 + 5 and Y = row*47 + 38, plus 23 in odd columns; the centre adds
     * 28 and 23. Example: row 2, col 3 gives the corner (131, 155) and the centre (159, 178).
     */
    public static int getCell_CX(int col) {
        return getCell_X(col) + 28;
    }

    public static int getCell_CY(int row, int col) {
        return getCell_Y(row, col) + 23;
    }

    public static int getCell_SetOffY(int col) {
        return IsSetOffY_D(col) ? 23 : 0;
    }

    public static int getCell_X(int col) {
        return (col * 42) + 5;
    }

    public static int getCell_Y(int row, int col) {
        return (row * 47) + 38 + getCell_SetOffY(col);
    }

    /**
     * Drops every jewel without calling releaseNode.
     */
    private void clearBoard() {
        row = 0;
        while (row < 8) {
            col = 0;
            while (col < 7) {
                removeJewel(row, col);
                col++;
            }
            row++;
        }
    }

    /**
     * Effect 3: fires beams in directions 1 and 4. Each end cell is packed into one message
     * argument as row | col << 8; for example, row 3, col 5 packs to 3 + 1280 = 1283. The message
     * is anchored at the column centre on row 0.
     */
    private void explodeHorizontal(int row, int col) {
        this.link.resetScoreMultiplier();
        jewels[row][col].effect = 0;
        chainHex(1, row, col);
        int firstRow = this.neighborRow;
        int firstCol = this.neighborCol;
        chainHex(4, row, col);
        int secondRow = this.neighborRow;
        int secondCol = this.neighborCol;
        CCGameRenderer.messageQueue.addMessageWithTime(100, 45, firstRow | (firstCol << 8), secondRow | (secondCol << 8), getCell_CX(col), getCell_CY(0, col));
    }

    private void resetSettled() {
        row = 0;
        while (row < 8) {
            col = 0;
            while (col < 7) {
                this.settledCells[row][col] = false;
                col++;
            }
            row++;
        }
    }

    /**
     * Effect 4: fires beams in directions 5 and 3. It then walks the cursor in direction 5 until
     * it reaches column 6, and that cell anchors the message. The walk ends only if each
     * direction-5 step changes the column.
     */
    private void explodeDiagonalA(int row, int col) {
        this.link.resetScoreMultiplier();
        jewels[row][col].effect = 0;
        chainHex(5, row, col);
        int firstRow = this.neighborRow;
        int firstCol = this.neighborCol;
        chainHex(3, row, col);
        int secondRow = this.neighborRow;
        int secondCol = this.neighborCol;
        CCHexagon.hexRowIndex = row;
        CCHexagon.hexColIndex = col;
        while (CCHexagon.hexColIndex != 6) {
            CCHexagon.getHexPos(5, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
        CCGameRenderer.messageQueue.addMessageWithTime(100, 46, firstRow | (firstCol << 8), secondRow | (secondCol << 8), getCell_CX(CCHexagon.hexColIndex), getCell_CY(CCHexagon.hexRowIndex, CCHexagon.hexColIndex));
    }

    /**
     * Once the board is over, cleared or out of moves, all update steps are switched off.
     * spawnJewels and fallJewels re-arm their own flags, so this must run at the start of every
     * frame to keep them blocked.
     */
    private void pauseGame() {
        if (isOver || cleared || !hasMoves) {
            spawnEnabled = false;
            fallEnabled = false;
            hintEnabled = false;
            renderEnabled = false;
            pulseReady = false;
        }
        if (!hasMoves) {
            CCProgressBar.setTimePause();
        }
        if (paused) {
            CCProgressBar.setTimePause();
        }
    }

    /**
     * Effect 5: the mirror of explodeDiagonalA, using directions 2 and 6. The anchor walk goes in
     * direction 2 until it reaches column 0.
     */
    private void explodeDiagonalB(int row, int col) {
        this.link.resetScoreMultiplier();
        jewels[row][col].effect = 0;
        chainHex(2, row, col);
        int firstRow = this.neighborRow;
        int firstCol = this.neighborCol;
        chainHex(6, row, col);
        int secondRow = this.neighborRow;
        int secondCol = this.neighborCol;
        CCHexagon.hexRowIndex = row;
        CCHexagon.hexColIndex = col;
        while (CCHexagon.hexColIndex != 0) {
            CCHexagon.getHexPos(2, CCHexagon.hexRowIndex, CCHexagon.hexColIndex);
        }
        CCGameRenderer.messageQueue.addMessageWithTime(100, 47, firstRow | (firstCol << 8), secondRow | (secondCol << 8), getCell_CX(CCHexagon.hexColIndex), getCell_CY(CCHexagon.hexRowIndex, CCHexagon.hexColIndex));
    }

    private void idle() {
        // 空方法
    }

    /**
     * Only game types 1 (link) and 2 (swap) run mode logic. Any other type does nothing here.
     */
    private void updateMode() {
        switch (CCGlobal.gameType) {
            case 1:
                this.link.update();
                break;
            case 2:
                this.swap.update();
                break;
        }
    }

    /**
     * When this returns true, update() returns before the board steps and before updateMovesFlag.
     */
    private boolean hasHelpMatch() {
        boolean result = true;
        if (!helpDisabled) {
            boolean chained = CCHelp.ChainedJewels();
            boolean frozen = CCHelp.FrozenJewels();
            if (chained || frozen) {
                return result;
            }
        }
        return false;
    }

    /**
     * For each column that has a landing slot and an empty top cell, a new jewel is created one
     * row height above row 0 so that it falls in. A tutorial target from CCTest overrides the
     * random kind.
     */
    private void spawnJewels() {
        if (this.spawnEnabled) {
            col = 0;
            while (col < 7) {
                int dropRow = findDropRow(col);
                if (dropRow != -1 && jewels[0][col] == null) {
                    // When no star is on the board and this column and slot match the last star
                    // position, a star is respawned instead of a normal jewel.
                    if (!starActive && selCol == col && selRow == dropRow) {
                        setJewelsStar(0, col, -47);
                    } else {
                        int type = this.test.getTutorialTarget(dropRow, col);
                        if (type == -1) {
                            if (noSpecial) {
                                type = CCJewels.jewelTypes[CCPUB.Random(this.jewelKinds - 1)];
                            } else {
                                type = CCJewels.jewelTypes[CCPUB.Random(this.jewelKinds)];
                            }
                        }
                        CreatJewels(0, col, getCell_CX(col), getCell_CY(0, col) - 47, type);
                        this.spawnCount++;
                        if (this.spawnCount > spawnLimit) {
                            this.spawnCount = 0;
                            if (CCPUB.Random(3) == 1) {
                                jewels[0][col].effect = CCJewels.matchLengths[CCPUB.Random(4)];
                            }
                        }
                    }
                }
                col++;
            }
        }
        // Re-armed after the pass, so a step that clears spawnEnabled later in the frame only
        // blocks the next pass.
        this.spawnEnabled = true;
    }

    /**
     * Scans rows from the bottom up so lower jewels claim their landing slots first. animFrame
     * records the claimed target row.
     */
    private void fallJewels() {
        if (this.fallEnabled) {
            resetSettled();
            for (int rowFromBottom = 0; rowFromBottom < 8; rowFromBottom++) {
                col = 0;
                while (col < 7) {
                    row = 7 - rowFromBottom;
                    if (jewels[row][col] != null) {
                        int dropRow = findDropRow(col);
                        this.settledCells[dropRow][col] = true;
                        jewels[row][col].animFrame = dropRow;
                        if (jewels[row][col].isSelectable()) {
                            int previousState = jewels[row][col].state;
                            jewels[row][col].setState(0);
                            // Each frame a falling jewel moves 6 delta units down. Whenever it
                            // passes the centre of its current array cell, it either lands there
                            // or moves down one array row.
                            jewels[row][col].posY += CCPUB.getDeltaTime_H(6);
                            if (jewels[row][col].posY >= getCell_CY(row, col)) {
                                // Lands on the bottom row, on an occupied cell, at its claimed
                                // target, or on a chained cell. Otherwise it is moved one array row
                                // down and keeps falling from there.
                                if (row == 7 || jewels[row + 1][col] != null || jewels[row][col].posY >= getCell_CY(dropRow, col) || this.scrMap.isChained(row, col)) {
                                    jewels[row][col].posY = getCell_CY(row, col);
                                    jewels[row][col].setState(1);
                                    // The landing sound and fade play only for a jewel that was
                                    // already falling before this pass.
                                    if (previousState == 0) {
                                        jewels[row][col].resetFade();
                                        CCMedia.PlaySound(7);
                                    }
                                } else {
                                    swapJewels(row, col, row + 1, col);
                                }
                            }
                        }
                    }
                    col++;
                }
            }
        }
        // Re-armed after the pass, like spawnEnabled.
        this.fallEnabled = true;
    }

    /**
     * A jewel whose checkHit returns false is released and removed from the board.
     */
    private void updateJewels() {
        row = 0;
        while (row < 8) {
            col = 0;
            while (col < 7) {
                if (jewels[row][col] != null) {
                    jewels[row][col].drawEffect();
                    jewels[row][col].updateFade();
                    if (!jewels[row][col].checkHit()) {
                        ClrJewels(row, col);
                    }
                }
                col++;
            }
            row++;
        }
    }

    private void updateMovesFlag() {
        this.hasMoves = this.scrMap.drawAndAdvance();
    }

    /**
     * Uses local indices because resetGlow rewrites the shared row/col cursors. Any jewel that is
     * not stable stops the glow and zeroes the hint timer. selRow/selCol follow the star's current
     * cell.
     */
    private void scanBoard() {
        this.hasBasic = false;
        this.allStable = true;
        this.boardFull = true;
        starActive = false;
        for (int rowIndex = 0; rowIndex < 8; rowIndex++) {
            for (int colIndex = 0; colIndex < 7; colIndex++) {
                if (!scrMap.isBlank(rowIndex, colIndex)) {
                    this.boardFull = false;
                }
                if (jewels[rowIndex][colIndex] != null) {
                    if (jewels[rowIndex][colIndex].state == 0) {
                        this.hasBasic = true;
                    }
                    if (jewels[rowIndex][colIndex].state != 1) {
                        resetGlow(false);
                    }
                    if (jewels[rowIndex][colIndex].state != 1) {
                        this.allStable = false;
                    }
                    if (jewels[rowIndex][colIndex].state == 3) {
                        noSpecial = false;
                    }
                    if (jewels[rowIndex][colIndex].kind == 9) {
                        starActive = true;
                        selRow = rowIndex;
                        selCol = colIndex;
                    }
                }
            }
        }
    }

    /**
     * Visits every cell once from a random start, wrapping with modulo, and posts a sparkle on the
     * first stable jewel found. Example: randRow 6 and row 3 check row (3+6) % 8 = 1.
     */
    private void sparkleRandom() {
        if (allStable) {
            flashTimer -= CCPUB.getDeltaTime_H(1);
            if (flashTimer > 0) {
                // 时间未到，不刷新
            } else {
                flashTimer = CCPUB.Random(180) + 60;
                int randRow = CCPUB.Random(8);
                int randCol = CCPUB.Random(7);
                row = 0;
                while (row < 8) {
                    col = 0;
                    while (col < 7) {
                        int checkRow = (row + randRow) % 8;
                        int checkCol = (col + randCol) % 7;
                        if (chkCell_Ctrl(checkRow, checkCol, 1) && this.avoidRow != checkRow && this.avoidCol != checkCol) {
                            CCGameRenderer.messageQueue.addMessageWithTime(100, 69, 0, 0, getCell_CX(checkCol), getCell_CY(checkRow, checkCol));
                            return;
                        }
                        col++;
                    }
                    row++;
                }
            }
        }
    }

    /**
     * Plays the sound only on the change from not over to over.
     */
    public static void setIsOver(boolean over) {
        if (!isOver && over) {
            CCMedia.PlaySound(12);
        }
        isOver = over;
    }

    /**
     * Walks up from the given row to the first occupied cell, stopping at row 0. An occupied cell
     * is replaced by a star at that jewel's pixel position. Otherwise the star is placed at the
     * cell centre shifted by offsetY; spawnJewels passes -47 to match normal spawn height.
     */
    public static void setJewelsStar(int row, int col, int offsetY) {
        if (!isOver) {
            starActive = true;
            state = 1;
            while (jewels[row][col] == null && row != 0) {
                row--;
            }
            int x, y;
            if (jewels[row][col] == null) {
                x = getCell_CX(col);
                y = getCell_CY(row, col) + offsetY;
            } else {
                x = (int) jewels[row][col].posX;
                y = (int) jewels[row][col].posY;
            }
            ClrJewels(row, col);
            CreatJewels(row, col, x, y, 9); // 创建星星珠子
        }
    }

    /**
     * Example: a count of 2 adds 66. spawnThunder then strikes when the value is 64 and again at
     * 32, and stops after 1.
     */
    public static void setMakeRanThunder(int count) {
        thunderTimer += count * 32 + 1;
    }

    /**
     * Tries three searches in order and stops at the first blast. It first looks for a stable
     * jewel on a cell that is neither blank nor frozen, then for one below the star in its column,
     * then for any stable jewel.
     */
    private void spawnThunder() {
        if (thunderTimer > 0 && thunderTimer-- % 32 == 0) {
            if (!this.boardFull) {
                // First choice is a stable jewel on a cell that is neither blank nor frozen. This
                // is only tried when boardFull is false.
                int randRow = CCPUB.Random(8);
                int randCol = CCPUB.Random(7);
                row = 0;
                while (row < 8) {
                    col = 0;
                    while (col < 7) {
                        int checkRow = (row + randRow) % 8;
                        int checkCol = (col + randCol) % 7;
                        if (!scrMap.isBlank(checkRow, checkCol) && !scrMap.isFrozen(checkRow, checkCol) && chkCell_Ctrl(checkRow, checkCol, 1)) {
                            blastCell(checkRow, checkCol);
                            return;
                        }
                        col++;
                    }
                    row++;
                }
            }
            if (starActive) {
                // Only rows below the star are searched: span = 7 - selRow, starting from a random
                // offset and wrapping. Example: selRow 4 gives span 3, and rows 5 to 7 are
                // checked.
                int span = 8 - (selRow + 1);
                int offset = CCPUB.Random(span);
                row = selRow + 1;
                while (row < 8) {
                    offset %= span;
                    int checkRow = selRow + 1 + offset;
                    int checkCol = selCol;
                    if (jewels[checkRow][checkCol] != null && chkCell_Ctrl(checkRow, checkCol, 1)) {
                        blastCell(checkRow, checkCol);
                        return;
                    }
                    offset++;
                    row++;
                }
            }
            int randRow = CCPUB.Random(8);
            int randCol = CCPUB.Random(7);
            row = 0;
            while (row < 8) {
                col = 0;
                while (col < 7) {
                    int checkRow = (row + randRow) % 8;
                    int checkCol = (col + randCol) % 7;
                    if (jewels[checkRow][checkCol] != null && chkCell_Ctrl(checkRow, checkCol, 1)) {
                        blastCell(checkRow, checkCol);
                        return;
                    }
                    col++;
                }
                row++;
            }
        }
    }

    private void runState() {
        updateState();
    }

    /**
     * While the game is over, removes one jewel per frame, starting from a random cell, through
     * state 4 and checkHit. When no jewel is left, it sets game state 11.
     */
    private void clearRandomJewel() {
        int randRow = CCPUB.Random(8);
        int randCol = CCPUB.Random(7);
        if (isOver) {
            row = 0;
            while (row < 8) {
                col = 0;
                while (col < 7) {
                    int checkRow = (row + randRow) % 8;
                    int checkCol = (col + randCol) % 7;
                    if (jewels[checkRow][checkCol] != null) {
                        jewels[checkRow][checkCol].setState(4);
                        jewels[checkRow][checkCol].checkHit();
                        jewels[checkRow][checkCol] = null;
                        return;
                    }
                    col++;
                }
                row++;
            }
            CCPUB.setGameState(11);
        }
    }

    /**
     * Every jewel not already in state 3 is set to state 3, and the sound plays once for each such
     * jewel.
     */
    private void freezeJewels() {
        for (int rowIndex = 0; rowIndex < 8; rowIndex++) {
            for (int colIndex = 0; colIndex < 7; colIndex++) {
                if (jewels[rowIndex][colIndex] != null && !chkCell_Ctrl(rowIndex, colIndex, 3)) {
                    CCMedia.PlaySound(2);
                    jewels[rowIndex][colIndex].setState(3);
                }
            }
        }
    }

    private void resetComboTimer() {
        comboCount = 0;
        currentTime = System.currentTimeMillis();
        previousTime = System.currentTimeMillis();
    }

    /**
     * While a kind is pending, spawning, falling and hints stay off. Every 8 delta units one
     * random stable jewel of that kind is blasted. getJewelType returns -1 for null, empty and
     * frozen cells, so they never match. When a scan finds no match, pendingType returns to -1.
     */
    private void triggerPending() {
        if (pendingType != -1) {
            this.spawnEnabled = false;
            this.fallEnabled = false;
            this.hintEnabled = false;
            pendingTimer += CCPUB.getDeltaTime_H(1);
            if (pendingTimer >= 8) {
                pendingTimer = 0;
                int randRow = CCPUB.Random(8);
                int randCol = CCPUB.Random(7);
                row = 0;
                while (row < 8) {
                    col = 0;
                    while (col < 7) {
                        int checkRow = (row + randRow) % 8;
                        int checkCol = (col + randCol) % 7;
                        if (getJewelType(checkRow, checkCol) == pendingType && jewels[checkRow][checkCol].state == 1) {
                            this.link.resetScoreMultiplier();
                            blastCell(checkRow, checkCol);
                            return;
                        }
                        col++;
                    }
                    row++;
                }
                pendingType = -1;
            }
        }
    }

    private void tickGlow() {
        updateGlow();
    }

    /**
     * Reloads the level layout and hex tables, and clears the selection and star state. It does
     * not call init().
     */
    public void reset() {
        hasMoves = false;
        paused = false;
        helpDisabled = false;
        resetSelection();
        CCHexagon.Init();
        scrMap.loadLevel();
    }

    public void removeJewel(int row, int col) {
        jewels[row][col] = null;
    }

    public void explodeAndSetPending(int row, int col, int type) {
        explodeJewel(row, col);
        pendingType = type;
        pendingTimer = 0;
    }

    /**
     * If one side is null, the other jewel moves into it and its old cell becomes null. If both
     * are null, nothing changes.
     */
    public void swapJewels(int row1, int col1, int row2, int col2) {
        if (jewels[row1][col1] != null || jewels[row2][col2] != null) {
            if (jewels[row1][col1] == null) {
                jewels[row1][col1] = new CCJewels();
                jewels[row1][col1] = jewels[row2][col2];
                jewels[row2][col2] = null;
            } else if (jewels[row2][col2] == null) {
                jewels[row2][col2] = new CCJewels();
                jewels[row2][col2] = jewels[row1][col1];
                jewels[row1][col1] = null;
            } else {
                CCJewels temp = jewels[row1][col1];
                jewels[row1][col1] = jewels[row2][col2];
                jewels[row2][col2] = temp;
            }
        }
    }

    /**
     * movedCells is cleared only when the glow was on or force is set, but the timers and phase
     * are always zeroed and the glow is switched off.
     */
    public void resetGlow(boolean force) {
        if (this.glowEnabled || force) {
            row = 0;
            while (row < 8) {
                col = 0;
                while (col < 7) {
                    this.movedCells[row][col] = false;
                    col++;
                }
                row++;
            }
        }
        this.hintTimer = 0;
        this.glowTimer = 0;
        this.glowPhase = 0.0f;
        this.glowAlpha = 0.0f;
        this.glowEnabled = false;
    }

    public void init() {
        // noSpecial is copied from paused before paused is cleared below.
        if (!paused) {
            noSpecial = false;
        } else {
            noSpecial = true;
        }
        renderEnabled = true;
        fallEnabled = true;
        spawnEnabled = true;
        hintEnabled = true;
        pulseReady = true;
        isOver = false;
        cleared = false;
        starActive = false;
        paused = false;

        pendingType = -1;
        thunderTimer = 0;
        pendingTimer = 0;

        clearBoard();
        resetSettled();
        resetGlow(true);
        resetComboTimer();

        this.test.reset();
        CCThunderBall.Init();

        // Only game types 1 and 2 set jewelKinds. Any other type keeps the previous value.
        switch (CCGlobal.gameType) {
            case 1:
                this.link.clearChain();
                this.jewelKinds = 5;
                break;
            case 2:
                this.swap.reset();
                this.jewelKinds = 6;
                break;
        }
    }

    /**
     * The cell must hold a jewel. A star (kind 9) is never exploded. In swap mode the score shown
     * is comboLevel*10 (for example, comboCount 2 shows 30); otherwise it is
     * link.scoreMultiplier*100. State 3 is set before the effect runs, so beams and neighbour
     * blasts skip this cell.
     */
    public void explodeJewel(int row, int col) {
        if (jewels[row][col].kind != 9) {
            if (CCGlobal.gameType == 2) {
                CCGameRenderer.messageQueue.addMessageWithTime(100, 51, getComboLevel() * 10, 0, getCell_CX(col), getCell_CY(row, col));
            } else {
                CCGameRenderer.messageQueue.addMessageWithTime(100, 51, this.link.scoreMultiplier * 100, 0, getCell_CX(col), getCell_CY(row, col));
            }
            scrMap.hitCell(row, col);
            scrMap.clearCellEffects(row, col);
            CCMedia.PlaySound(2);
            jewels[row][col].setState(3);
            int effect = jewels[row][col].effect;
            if (effect == 2) {
                showFlash(row, col);
            }
            if (effect == 1) {
                clearNeighbors(row, col);
            }
            if (effect == 3) {
                explodeHorizontal(row, col);
            }
            if (effect == 4) {
                explodeDiagonalA(row, col);
            }
            if (effect == 5) {
                explodeDiagonalB(row, col);
            }
        }
    }

    /**
     * The combo is updated first, so the explosion score uses the new level. The second jewel's
     * kind becomes pending, so triggerPending later blasts every stable jewel of that kind.
     */
    public void startSwap(int row1, int col1, int row2, int col2) {
        updateCombo();
        jewels[row1][col1].setState(1);
        jewels[row2][col2].setState(1);
        explodeJewel(row1, col1);
        pendingType = getJewelType(row2, col2);
        pendingTimer = 0;
    }

    /**
     * Returns -1 for a null, empty or frozen cell; otherwise returns the jewel's kind.
     */
    public int getJewelType(int row, int col) {
        return (jewels[row][col] == null || scrMap.isEmpty(row, col) || scrMap.isFrozen(row, col))
                ? -1 : jewels[row][col].kind;
    }

    /**
     * The step order matters. Falling runs before spawning so new jewels see this frame's claimed
     * slots, and triggerPending runs last so its flag changes block the next frame's spawn and
     * fall passes.
     */
    public void update() {
        pauseGame();
        if (CCGlobal.gameState == 6) {
            if (hasHelpMatch()) {
                return;
            }
            scanBoard();
            updateMode();
            fallJewels();
            spawnJewels();
            updateJewels();
            sparkleRandom();
            spawnThunder();
            runState();
            tickGlow();
            clearRandomJewel();
            triggerPending();
        }
        updateMovesFlag();
        idle();
    }

    public int getFreeType(int row, int col) {
        // Like getJewelType, but chained cells also count as -1.
        return (jewels[row][col] == null || scrMap.isEmpty(row, col) || scrMap.isFrozen(row, col) || scrMap.isChained(row, col))
                ? -1 : jewels[row][col].kind;
    }

    /**
     * Example: after a quiet spell, swaps one second apart push comboCount to 1 and then 2. The
     * second of those posts message 60 with the value 1.
     */
    public void updateCombo() {
        currentTime = System.currentTimeMillis();
        if (currentTime - previousTime < 2000) {
            comboCount++;
        } else {
            comboCount = 0;
        }
        previousTime = System.currentTimeMillis();
        if (comboCount >= 2) {
            CCGameRenderer.messageQueue.addMessageWithTime(100, 60, comboCount - 1, 0, 160, 240);
        }
    }

    public int getComboLevel() {
        return comboCount + 1;
    }

    /**
     * Returns true until the accumulated hintTimer reaches 60.
     */
    public boolean isTimerDone() {
        hintTimer += CCPUB.getDeltaTime_H(1);
        return hintTimer < 60;
    }

    /**
     * Each star image is held for 2 frames. frame = (frameCount / 2) % 15 indexes starSprites from
     * the end, so the images play in reverse. The scene dash offset is added to the jewel
     * position.
     */
    public void drawStar() {
        if (jewels[selRow][selCol].kind == 9) {
            float x = jewels[selRow][selCol].posX + CCGlobal.sceneDashX;
            float y = jewels[selRow][selCol].posY + CCGlobal.sceneDashY;
            int frame = (CCGlobal.frameCount / 2) % 15;
            Gbd.canvas.writeSprite(starSprites[14 - frame], x, y, 1);
        }
    }
}
