/*
 * Geometry helpers for a hex board of 8 rows by 7 columns with directions 1 to 6: 1 and 4 move one
 * row up or down in the same column, 2 and 3 reach the left column, 5 and 6 the right one, and
 * CCMaze.IsSetOffY_D of the column decides which rows those side neighbours occupy. getHexPos and
 * getHexagonPos return only a flag and leave the cell in the static hexRowIndex and hexColIndex,
 * so callers read those right after the call. Init must run before getHexagonPos, which reads the
 * mask picture Init loads.
 */
package com.game.JewelsLegend.Game;

import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.CCPicture;

public class CCHexagon {
    /**
     * Result of the last lookup, -1 when none was made; getHexPos stores its computed cell here
     * even when that cell is off the board and it returns false.
     */
    public static int hexRowIndex;
    public static int hexColIndex;
    public static int scanRow;
    public static int scanCol;
    private static CCPicture hitMaskPicture;

    public static void Init() {
        // The mask loads only once; later Init calls just reset the result.
        if (hitMaskPicture == null) {
            hitMaskPicture = new CCPicture(Gbd.files.internal("image//sprite0000.png"));
        }
        hexColIndex = -1;
        hexRowIndex = -1;
    }

    /**
     * Same row with columns one apart, or same column with rows one apart, always counts;
     * otherwise the columns must differ by one and, when IsSetOffY_D(x1) holds, y2 must be y1 + 1,
     * else y1 - 1.
     */
    public static boolean IsNext(int y1, int x1, int y2, int x2) {
        boolean flag = false;
        if (y1 == y2 && Math.abs(x1 - x2) == 1) {
            return true;
        } else if (x1 == x2 && Math.abs(y1 - y2) == 1) {
            return true;
        } else {
            if (Math.abs(x1 - x2) == 1) {
                if (CCMaze.IsSetOffY_D(x1)) {
                    flag = y1 == y2 - 1;
                } else {
                    flag = y1 == y2 + 1;
                }
            }
            return flag;
        }
    }

    /**
     * True only for the opposite pairs 1/4, 2/6 and 3/5, the same pairing getReverse uses.
     */
    public static boolean IsReverse(int direction, int next_dir) {
        switch (direction) {
            case 1:
                if (next_dir == 4) {
                    return true;
                }
                break;
            case 2:
                if (next_dir == 6) {
                    return true;
                }
                break;
            case 3:
                if (next_dir == 5) {
                    return true;
                }
                break;
            case 4:
                if (next_dir == 1) {
                    return true;
                }
                break;
            case 5:
                if (next_dir == 3) {
                    return true;
                }
                break;
            case 6:
                if (next_dir == 2) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Gives the direction that leads from (y1, x1) to (y2, x2), in the numbering of getHexPos, or
     * -1 when they are not neighbours; chkNext(3, 2, 2, 2) returns 1 since the second cell is one
     * row up.
     */
    public static int chkNext(int y1, int x1, int y2, int x2) {
        int i;
        if (x1 == x2 && y1 == y2 + 1) {
            return 1;
        } else if (x1 == x2 && y1 == y2 - 1) {
            return 4;
        } else {
            if (CCMaze.IsSetOffY_D(x1)) {
                if (x1 == x2 + 1 && y1 == y2 + 0) {
                    i = 2;
                } else if (x1 == x2 + 1 && y1 == y2 - 1) {
                    i = 3;
                } else if (x1 == x2 - 1 && y1 == y2 + 0) {
                    i = 5;
                } else if (x1 == x2 - 1 && y1 == y2 - 1) {
                    i = 6;
                } else {
                    i = -1;
                }
            } else if (x1 == x2 + 1 && y1 == y2 + 1) {
                i = 2;
            } else if (x1 == x2 + 1 && y1 == y2 + 0) {
                i = 3;
            } else if (x1 == x2 - 1 && y1 == y2 + 1) {
                i = 5;
            } else if (x1 == x2 - 1 && y1 == y2 + 0) {
                i = 6;
            } else {
                i = -1;
            }
            return i;
        }
    }

    /**
     * Opposite directions differ by 180 degrees (1 is 270, 4 is 90); any other value, such as -1
     * from chkNext, gives 0.
     */
    public static float getHexAngle(int f) {
        float angle = 0;

        switch (f) {
            case 1:
                angle = 270.0F;
                break;
            case 2:
                angle = 210.0F;
                break;
            case 3:
                angle = 150.0F;
                break;
            case 4:
                angle = 90.0F;
                break;
            case 5:
                angle = 330.0F;
                break;
            case 6:
                angle = 30.0F;
                break;
            default:
                break;
        }

        return angle;
    }

    /**
     * Returns whether the neighbour lies on the board; direction 4 from row 7 gives row 8 and
     * false, and an unknown direction leaves both results at -1.
     */
    public static boolean getHexPos(int oriente, int y, int x) {
        hexRowIndex = -1;
        hexColIndex = -1;

        switch (oriente) {
            case 1:
                hexRowIndex = y - 1;
                hexColIndex = x;
                break;
            case 2:
                if (CCMaze.IsSetOffY_D(x)) {
                    hexRowIndex = y;
                    hexColIndex = x - 1;
                } else {
                    hexRowIndex = y - 1;
                    hexColIndex = x - 1;
                }
                break;
            case 3:
                if (CCMaze.IsSetOffY_D(x)) {
                    hexRowIndex = y + 1;
                    hexColIndex = x - 1;
                } else {
                    hexRowIndex = y;
                    hexColIndex = x - 1;
                }
                break;
            case 4:
                hexRowIndex = y + 1;
                hexColIndex = x;
                break;
            case 5:
                if (CCMaze.IsSetOffY_D(x)) {
                    hexRowIndex = y;
                    hexColIndex = x + 1;
                } else {
                    hexRowIndex = y - 1;
                    hexColIndex = x + 1;
                }
                break;
            case 6:
                if (CCMaze.IsSetOffY_D(x)) {
                    hexRowIndex = y + 1;
                    hexColIndex = x + 1;
                } else {
                    hexRowIndex = y;
                    hexColIndex = x + 1;
                }
                break;
            default:
                break;
        }

        return hexRowIndex >= 0 && hexColIndex >= 0 && hexRowIndex < 8 && hexColIndex < 7;
    }

    /**
     * Feeds each step's result back as the next start; getHexPos(4, 2, 3, 1) ends at row 5, column
     * 1, and a count of 0 returns true with the start cell as result.
     */
    public static boolean getHexPos(int oriente, int count, int y, int x) {
        hexRowIndex = y;
        hexColIndex = x;

        // Step "count" cells in the given direction; fails as soon as a step leaves the board
        while (count-- != 0) {
            if (!CCHexagon.getHexPos(oriente, hexRowIndex, hexColIndex)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Takes a direction, not an angle.
     */
    public static double getHexRadian(int angle) {
        return Math.toRadians(getHexAngle(angle));
    }

    /**
     * Only columns whose 56-pixel-wide box holds x and rows whose 47-pixel-high box holds y are
     * tested, and a point counts when the low eight bits of the mask pixel at its offset inside
     * the box are non-zero, which settles overlap between neighbouring boxes. The first cell that
     * passes wins.
     */
    public static boolean getHexagonPos(int x, int y) {
        hexColIndex = -1;
        hexRowIndex = -1;
        boolean returnValue = false;

        for (scanCol = 0; scanCol < 7; ++scanCol) {
            if (x > CCMaze.getCell_X(scanCol) && x <= CCMaze.getCell_X(scanCol) + 56) {
                for (scanRow = 0; scanRow < 8; ++scanRow) {
                    if (y > CCMaze.getCell_Y(scanRow, scanCol) && y <= CCMaze.getCell_Y(scanRow, scanCol) + 47) {
                        if ((hitMaskPicture.getPixel(x - CCMaze.getCell_X(scanCol), y - CCMaze.getCell_Y(scanRow, scanCol)) & 255) != 0) {
                            hexColIndex = scanCol;
                            hexRowIndex = scanRow;
                            return true;
                        }
                    }
                }
            }
        }

        return returnValue;
    }

    /**
     * Opposite direction, or -1 for anything outside 1 to 6.
     */
    public static int getReverse(int dir) {
        int ret = -1;

        switch (dir) {
            case 1:
                ret = 4;
                break;
            case 2:
                ret = 6;
                break;
            case 3:
                ret = 5;
                break;
            case 4:
                ret = 1;
                break;
            case 5:
                ret = 3;
                break;
            case 6:
                ret = 2;
                break;
        }

        return ret;
    }
}
