/*
 * Holds the 8-row by 7-column board of packed cell codes for one level and answers the game's
 * questions about it. loadLevel fills the board from the current world's layouts or the tutorial
 * layouts, then restarts a static slide-in offset. drawAndAdvance adds that offset to each
 * sprite's x position and shrinks it every frame until IsMoved reports it has reached 0. Each cell
 * keeps a jewel value in its low byte and flag bits 0x100 and 0x400 in its high byte. hitCell
 * lowers the value, and clearCellEffects strips the flags, queuing a renderer message for each
 * change.
 */
package com.game.JewelsLegend.Game;

import com.game.JewelsLegend.CCGameRenderer;
import com.game.JewelsLegend.Data.CCGlobal;
import com.game.JewelsLegend.Function.CCPUB;
import com.rabbit.gbd.Gbd;

/**
 *  Handles the grid (playfield) of the maze.
 */
public class CCScrMap
{

    /**
     * horizontal slide-in offset of the board; counts down to 0
     */
    private static int moveTimer;


    /**
     * sprite frame for each cell value (value 1 uses the first entry)
     */
    public final static int spriteIndexes[] =
    {
        0, 1, 2, 3
    };

    /**
     * layouts of all levels of the current world (level, row, column)
     */
    private int[][][] levelData;
    /**
     * current grid row index;
     */
    private int row;
    /**
     * current grid column index;
     */
    private int col;
    /**
     * number of hits in a row that did not break anything
     */
    private int idleCounter = 0;

    /**
     * grid cell values (low byte: jewel value, high byte: special flags)
     */
    private int[][] board;

    /**
     * @return true once the board has finished sliding in
     */
    public static boolean IsMoved()
    {
        // The field is static, so it starts at 0 and this reports true before any loadLevel runs.
        return moveTimer <= 0;
    }

    /**
     * Advances the slide-in offset towards 0.
     */
    private void updateMoveTimer()
    {
        // The clamp below stops the offset at 0, so the final frame draws the board at its resting
        // x position rather than past it.
        moveTimer -= CCPUB.getDeltaTime_H(10);
        if ( moveTimer < 0 )
        {
            moveTimer = 0;
        }
    }

    /**
     * Maps the cell's low-byte value to a frame: value 1 reads entry 0 and value 4 reads entry 3,
     * so only values 1 to 4 are valid here; flags are ignored.
     */
    private int getSpriteIndex( int rowIndex, int colIndex )
    {
        return spriteIndexes[getCellValue( rowIndex, colIndex ) - 1];
    }

    /**
     * Compares the whole flag byte exactly: 0x100 gives 443, 0x400 gives 442, and any other
     * combination gives -1.
     */
    private int getSpecialSpriteIndex(int rowIndex, int colIndex) {
        switch (getCellFlags(rowIndex, colIndex)) {
            case 256:
                return 443;
            case 1024:
                return 442;
        }
        return -1;
    }

    /**
     * Scans downward from row 0 and returns the topmost cell that is non-zero in value or flags;
     * it returns -1 when all eight cells are 0.
     */
    public int findFirstEmptyRow(int colIndex)
    {
        for ( int rowIndex = 0; rowIndex < 8; rowIndex++ )
        {
            if ( !isEmpty( rowIndex, colIndex ) )
            {
                return rowIndex;
            }
        }
        return -1;
    }

    /**
     * Copies the layout of the current level into the board.
     */
    public void loadLevel() {
        // Worlds 2 and 3 have their own tables; any other world number falls back to the first
        // table.
        switch(CCGlobal.currentWorld) {
            case 2:
                levelData = CCWorldBData.worldLayouts;
                break;
            case 3:
                levelData = CCWorldCData.worldLayouts;
                break;
            default:
                levelData = CCWorldAData.worldLayouts;
                break;
        }

        // The row and col fields serve as loop counters and are shared with drawAndAdvance.
        for ( row = 0; row < 8; row++ )
        {
            for ( col = 0; col < 7; col++ )
            {
                board[row][col] = levelData[CCGlobal.level ]
                                           [row]
                                           [col];
            }
        }

        // The tutorial layout overwrites the world layout cell by cell, indexed by the same
        // CCGlobal.level.
        if ( CCMaze.IsTutorialLevel()) // if it is tutorial
        {
            for ( row = 0; row < 8; row++ )
            {
                for ( col = 0; col < 7; col++ )
                {
                    board[row][col] = CCTutorialData.tutorialLayouts[CCGlobal.level ]
                                           [row]
                                           [col];
                }
            }
        }

        // A new level restarts the slide at 320 and clears the run of idle hits.
        moveTimer       = 320;
        idleCounter     = 0;
    }

    /**
     * A value-0 cell that still has a flag bit set is not empty.
     */
    public boolean isEmpty(int rowIndex, int colIndex)
    {
        if ( 0 == board[rowIndex][colIndex] )
        {
            return true;
        }
        return false;
    }

    /**
     * Counterpart of findFirstEmptyRow that scans upward, returning the highest-index occupied row
     * or -1.
     */
    public int findLastFilledRow(int columnIndex) {
        for (int rowIndex = 8 - 1; rowIndex >= 0; rowIndex--) {
            if (!isEmpty(rowIndex, columnIndex)) {
                return rowIndex;
            }
        }
        return -1;
    }

    /**
     *  draw the map on the grid while it slides in
     *
     * @return true once the slide-in has finished
     */
    public boolean drawAndAdvance()
    {
        boolean updateCondition = false;

        // In any other game state nothing is drawn, the offset does not move, and false is
        // returned.
        if ( CCGlobal.gameState == 6 )
        {
            for ( row = 0; row < 8; row++ )
            {
                for ( col = 0; col < 7; col++ )
                {
                    // Skipping value-0 cells keeps getSpriteIndex from reading index -1.
                    if ( getCellValue( row, col ) >= 1 )
                    {
                        // With the initial offset of 320, the board starts 320 units to the right
                        // of its resting x position and moves left as the offset shrinks.
                        Gbd.canvas.writeSprite( getSpriteIndex( row, col ),
                                                CCMaze.getCell_CX( col ) + CCGlobal.sceneDashX + moveTimer,
                                                CCMaze.getCell_CY( row, col ) + CCGlobal.sceneDashY,
                                                0 );
                        if ( getCellFlags( row, col ) != 0 )
                        {
                            Gbd.canvas.writeSprite(
                                                    getSpecialSpriteIndex( row, col ),
                                                    CCMaze.getCell_CX( col ) + CCGlobal.sceneDashX + moveTimer,
                                                    CCMaze.getCell_CY( row, col ) + CCGlobal.sceneDashY,
                                                    2 );
                        }
                    }
                }
            }

            // The offset advances after drawing, so a frame is drawn with the previous offset even
            // when this update brings it to 0 and returns true.
            updateMoveTimer();



            updateCondition = IsMoved();
        }

        return updateCondition;

    }

    /**
     * Only non-empty cells with no flag bits are selectable.
     */
    public boolean isSelectable( int rowIndex, int colIndex )
    {
        if ( isEmpty( rowIndex, colIndex ) )
        {
            return false;
        }

        return getCellFlags( rowIndex, colIndex ) == 0;
    }

    public boolean isBlank( int rowIndex, int colIndex )
    {
        // True for value 0 or 1 whatever the flags are.
        return getCellValue( rowIndex, colIndex ) <= 1;
    }

    public int getCellValue( int rowIndex, int colIndex )
    {
        return ( board[rowIndex][colIndex] & 255 );
    }

    /**
     * Lowers the cell value by one; after more than 20 hits that change nothing
     * a random thunder is requested.
     */
    public void hitCell(int rowIndex, int colIndex) {
        // Because the value is at least 2, subtracting 1 from the packed int never borrows into
        // the flag byte. For example, 0x0103 becomes 0x0102 and keeps 0x100.
        if (getCellValue(rowIndex, colIndex) > 1) {
            // The message carries the frame of the value before the decrement.
            CCGameRenderer.messageQueue.addMessageWithTime(100, 102, getSpriteIndex(rowIndex, colIndex), 0,
                    CCMaze.getCell_CX(colIndex), CCMaze.getCell_CY(rowIndex, colIndex));
            board[rowIndex][colIndex] -= 1;
            idleCounter = 0;
        } else if (++idleCounter > 20) {
            // This is reached on the 21st hit in a row on a value-0 or value-1 cell; any hit that
            // lowers a value restarts the run.
            idleCounter = 0;
            CCMaze.setMakeRanThunder(1);
        }
    }

    public int getCellFlags(int rowIndex, int colIndex) {
        // The flag bits stay unshifted, so callers compare the result against 256 and 1024.
        return  board[rowIndex][colIndex] & 0xff00;
    }

    public boolean isChained(int rowIndex, int colIndex) {
        // This is an exact match, so a cell carrying both 0x100 and 0x400 counts as neither
        // chained nor frozen.
        return getCellFlags(rowIndex, colIndex) == 256;
    }

    public boolean isFrozen(int rowIndex, int colIndex) {
        return getCellFlags(rowIndex, colIndex) == 1024;
    }

    /**
     * Removes the special flags of a cell and the 0x400 flag of its six neighbours.
     */
    public void clearCellEffects( int rowIndex, int colIndex )
    {
        // Each flag is cleared and announced separately, so a cell with both flags queues message
        // 49 and then message 50.
        if ( ( board[rowIndex][colIndex] & 0x100 ) == 256 )
        {
            board[rowIndex][colIndex] &= ~0x100;
            CCGameRenderer.messageQueue.addMessageWithTime( 100,
                                 49,
                                 0,
                                 0,
                                 CCMaze.getCell_CX( colIndex ),
                                 CCMaze.getCell_CY( rowIndex, colIndex ) );
        }
        if ( ( board[rowIndex][colIndex] & 0x400 ) == 1024 )
        {
            board[rowIndex][colIndex] &= ~0x400;
            CCGameRenderer.messageQueue.addMessageWithTime( 100,
                                 50,
                                 0,
                                 0,
                                 CCMaze.getCell_CX( colIndex ),
                                 CCMaze.getCell_CY( rowIndex, colIndex ) );
        }

        // The code queries directions in the order 1, 2, 5, 4, 3, 6. Each neighbour is read from
        // CCHexagon.hexRowIndex and hexColIndex right after its own getHexPos call returns true.
        if ( CCHexagon.getHexPos( 1,
                     rowIndex,
                     colIndex ) )
        {
            clearHexEffect( CCHexagon.hexRowIndex, CCHexagon.hexColIndex );
        }
        if ( CCHexagon.getHexPos( 2, 
                     rowIndex, 
                     colIndex ) )
        {
            clearHexEffect( CCHexagon.hexRowIndex, CCHexagon.hexColIndex );
        }
        if ( CCHexagon.getHexPos( 5, 
                     rowIndex,
                     colIndex ) )
        {
            clearHexEffect( CCHexagon.hexRowIndex, CCHexagon.hexColIndex );
        }
        if ( CCHexagon.getHexPos( 4, 
                     rowIndex, 
                     colIndex ) )
        {
            clearHexEffect( CCHexagon.hexRowIndex, CCHexagon.hexColIndex );
        }
        if ( CCHexagon.getHexPos( 3, 
                     rowIndex, 
                     colIndex ) )
        {
            clearHexEffect( CCHexagon.hexRowIndex, CCHexagon.hexColIndex );
        }
        if ( CCHexagon.getHexPos( 6, 
                     rowIndex, 
                     colIndex ) )
        {
            clearHexEffect( CCHexagon.hexRowIndex, CCHexagon.hexColIndex );
        }
    }

    public void clearHexEffect( int rowIndex, int colIndex ) {
        // The 0x400 flag is cleared only where CCMaze.jewels holds an object; the neighbour's
        // 0x100 flag is left as it is.
        if ( CCMaze.jewels[rowIndex][colIndex] != null ) {
            if ( ( board[rowIndex][colIndex] & 0x400 ) == 1024 ) {
                board[rowIndex][colIndex] &= ~0x400;
                CCGameRenderer.messageQueue.addMessageWithTime( 100,
                    50,
                    0,
                    0,
                    CCMaze.getCell_CX( colIndex ),
                    CCMaze.getCell_CY( rowIndex, colIndex ) );
            }
        }
    }

    public CCScrMap() {
        // Every cell starts at 0, so the board reads as empty until loadLevel runs.
        board = new int[8][7];
    }
}
