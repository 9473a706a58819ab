/*
 * Double-buffers touch input. The _W callbacks write down, move and up events and a back-key flag
 * into buffer arrays, and ReadTouch, called once per frame, copies them into the read arrays that
 * the getters return, then clears the buffers. With TOUCH_MAXCOUNT at 1 each kind holds one slot,
 * so a later event in the same frame overwrites an earlier one, every head wraps back to 0, and
 * the count getters return 0. A back press or a tap is therefore seen for one frame only, while
 * isTouch stays as the last down, move or up left it.
 */
package com.game.JewelsLegend.Function;

public class CCTouch {

    /**
     * Clears every buffer slot, each head and the back key, but not touching, so a held finger
     * keeps isTouch true across frames.
     */
    public static void InitTouch() {
        // 初始化緩衝
        for (int i = 0; i < TOUCH_MAXCOUNT; i++) {
            downFlags[i] = false;
            downX[i] = 0;
            downY[i] = 0;
            moveFlags[i] = false;
            moveX[i] = 0;
            moveY[i] = 0;
            upFlags[i] = false;
            upX[i] = 0;
            upY[i] = 0;
        }
        downHead = 0;
        moveHead = 0;
        upHead = 0;
        // 初始化虛擬鍵
        keyBack = false;
    }

    public static void KeyBack(boolean state) {
        keyBack = state;
    }

    /**
     * The order matters: the snapshot comes first, then InitTouch, or this frame's events would be
     * cleared before being read. The copy length is head + 1, which stays within the arrays
     * because every head is kept below TOUCH_MAXCOUNT.
     */
    public static void ReadTouch() {
        // 重新讀取
        downCount = downHead;
        moveCount = moveHead;
        upCount = upHead;
        // 讀取虛擬鍵
        keyBackState = keyBack;
        isTouch = touching;
        // 讀取緩衝
        System.arraycopy(downFlags, 0, downFlagsRead, 0, downHead + 1);
        System.arraycopy(downX, 0, downXRead, 0, downHead + 1);
        System.arraycopy(downY, 0, downYRead, 0, downHead + 1);
        System.arraycopy(moveFlags, 0, moveFlagsRead, 0, moveHead + 1);
        System.arraycopy(moveX, 0, moveXRead, 0, moveHead + 1);
        System.arraycopy(moveY, 0, moveYRead, 0, moveHead + 1);
        System.arraycopy(upFlags, 0, upFlagsRead, 0, upHead + 1);
        System.arraycopy(upX, 0, upXRead, 0, upHead + 1);
        System.arraycopy(upY, 0, upYRead, 0, upHead + 1);
        // 初始化
        InitTouch();
    }

    public static void TouchDown_W(int x, int y) {
        touching = true;
        downFlags[downHead] = true;
        downX[downHead] = x;
        downY[downHead] = y;
        // The head wraps at TOUCH_MAXCOUNT, so with one slot it returns to 0 and the next down
        // overwrites this one.
        downHead++;
        if (downHead >= TOUCH_MAXCOUNT) {
            downHead = 0;
        }
    }

    public static void TouchMove_W(int x, int y) {
        touching = true;

        moveFlags[moveHead] = true;
        moveX[moveHead] = x;
        moveY[moveHead] = y;
        moveHead++;
        if (moveHead >= TOUCH_MAXCOUNT) {
            moveHead = 0;
        }
    }

    public static void TouchUp_W(int x, int y) {
        // An up clears the held state that down and move set.
        touching = false;

        upFlags[upHead] = true;
        upX[upHead] = x;
        upY[upHead] = y;
        upHead++;
        if (upHead >= TOUCH_MAXCOUNT) {
            upHead = 0;
        }
    }

    /**
     * True when a down was buffered since the previous ReadTouch; it reads the slot at downCount,
     * which is 0 here.
     */
    public static boolean chkTouchDown() {
        return downFlagsRead[downCount];
    }

    public static boolean chkTouchMove() {
        return moveFlagsRead[moveCount];
    }

    public static boolean chkTouchUp() {
        return upFlagsRead[upCount];
    }

    public static boolean getKeyBack() {
        return keyBackState;
    }

    public static int getTouchDownCount() {
        return downCount;
    }

    public static int getTouchDown_X() {
        return downXRead[downCount];
    }

    public static int getTouchDown_Y() {
        return downYRead[downCount];
    }

    public static int getTouchMoveCount() {
        return moveCount;
    }

    public static int getTouchMove_X() {
        return moveXRead[moveCount];
    }

    public static int getTouchMove_Y() {
        return moveYRead[moveCount];
    }

    public static int getTouchUpCount() {
        return upCount;
    }

    public static int getTouchUp_X() {
        return upXRead[upCount];
    }

    public static int getTouchUp_Y() {
        return upYRead[upCount];
    }

    public static boolean getisTouch() {
        return isTouch;
    }

    final protected static int TOUCH_MAXCOUNT = 1;                                            // 最大筆數
    // 讀取用
    private static boolean keyBackState;
    private static int downCount, moveCount, upCount;
    private static boolean isTouch;
    // 緩衝
    private static int downHead, moveHead, upHead;
    private static boolean keyBack;
    private static boolean touching;
    private static boolean[] downFlags = new boolean[TOUCH_MAXCOUNT];
    private static int[] downX = new int[TOUCH_MAXCOUNT], downY = new int[TOUCH_MAXCOUNT];
    private static boolean[] moveFlags = new boolean[TOUCH_MAXCOUNT];
    private static int[] moveX = new int[TOUCH_MAXCOUNT], moveY = new int[TOUCH_MAXCOUNT];
    private static boolean[] upFlags = new boolean[TOUCH_MAXCOUNT];
    private static int[] upX = new int[TOUCH_MAXCOUNT], upY = new int[TOUCH_MAXCOUNT];
    private static boolean[] downFlagsRead = new boolean[TOUCH_MAXCOUNT];
    private static int[] downXRead = new int[TOUCH_MAXCOUNT], downYRead = new int[TOUCH_MAXCOUNT];
    private static boolean[] moveFlagsRead = new boolean[TOUCH_MAXCOUNT];
    private static int[] moveXRead = new int[TOUCH_MAXCOUNT], moveYRead = new int[TOUCH_MAXCOUNT];
    private static boolean[] upFlagsRead = new boolean[TOUCH_MAXCOUNT];
    private static int[] upXRead = new int[TOUCH_MAXCOUNT], upYRead = new int[TOUCH_MAXCOUNT];

}
