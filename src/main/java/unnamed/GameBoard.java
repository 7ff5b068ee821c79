/*
 * Keeps the state of a tile-pairing puzzle: a grid of color values (0 is empty), the level,
 * scores, a timer and hint counters. generateBoard grows the grid outward from a center pair, and
 * keeps a copy of the start layout. saveGame and loadGame move that state through a
 * SharedPreferences file named after mode and slot, and saveSnapshot adds numbered copies of the
 * grids. markConnected flood-fills empty cells for countMarked, buildRoute expands a corner path
 * into single cells, and setupTimer and computeTargetScore derive time and target from level and
 * mode. rowCount and columnCount must be set before generateBoard or loadGame, which size every
 * grid from them.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

import com.wiyun.engine.actions.JumpBy;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;

/**
 * 游戏板
 */
public final class GameBoard {
    
    // 游戏状态, 1 表示有可继续的游戏
    public int gameState = 0;
    
    // 游戏模式
    public int mode = 1;
    
    // 游戏等级
    public int gameLevel = 1;
    
    // 当前等级的目标分数
    public int targetScore = 1000;
    
    // 游戏最好分数
    public int bestScore = 0;
    
    // 当前得分
    public int score = 0;
    
    // 读取存档时的得分
    public int lastScore = 0;
    
    /**
     * Stored through updateTodayMaxScore on save and read back with getTodayMaxScore on load.
     */
    public int todayBestScore = 0;
    
    // 当前分数是否已经保存
    public boolean scoreSaved = false;
    
    // 计时暂停
    public boolean timerPaused = false;
    
    // 已经达到目标分数
    public boolean targetReached = false;

    // 画面的行数
    public int rowCount = 5;
    
    // 画面的列数
    public int columnCount = 5;
    
    // 游戏中有多少种颜色
    public int colorCount = 3;
    
    // 方块弹跳的高度
    private int jumpHeight = 10;
    
    // 与 rowCount 不同时, buildRoute 会换算路径坐标
    public int cachedRows = 0;
    
    // 与 columnCount 不同时, buildRoute 会换算路径坐标
    public int cachedColumns = 0;

    // 选中 1/2, 行列的位置
    public int selectedRow = -1, selectedColumn = -1;
    /**
     * Second selected position, the partner of selectedRow/selectedColumn. A negative value in
     * either coordinate means no tile, and bounceSelected then skips it.
     */
    public int pendingRow = -1, pendingColumn = -1;
    
    // 道具: combo连击
    public int comboHints = 0;
    
    // 道具: space破碎
    public int spaceHints = 0;
    
    // 游戏画面数据, 0 表示空格
    public int[][] board;

    // 开始游戏初始化时的画面
    private int[][] initialBoard;
    
    /**
     * loadGame resets this to 0, and saveGame does not store it.
     */
    public int stepCount;
    
    // 格子状态: 0 空格, 2 与起点相连的空格, 3 有方块
    public int[][] markGrid;
    
    public boolean isAnimating = false;
    public boolean levelWon = false;
    public boolean gameOver = false;

    // 本关总时间与剩余时间
    public float totalTime;
    public float timeLeft;

    /**
     * findColumn searches these ids. The array needs at least columnCount entries, and an id's
     * position in it is the column index that findColumn returns.
     */
    public int[] columnIds;

    /**
     * findRow searches these ids. The array needs at least rowCount entries, and an id's position
     * in it is the row index that findRow returns.
     */
    public int[] rowIds;

    /**
     * Indexed [row][column] like board. bounceSelected reads the entries at both selected
     * positions, so those entries must be non-null.
     */
    public Sprite[][] tileSprites;

    public Texture2D blockTexture;
    public Texture2D selectedBlockTexture;

    public int[][] levelGrid;
    public int[][] spareGrid;
    
    public Sprite[][] hintSprites;
    
    public Activity activity;
    
    /**
     * Holds one texture for each index from 0 to 60, which covers every color value 1 to 60 that
     * generateBoard can place.
     */
    public Texture2D[] blockTextures;
    
    public AdConfig adConfig;
    
    /**
     * blockTextures starts null on every new instance, so each construction loads all 61 block
     * textures and the two block frames. It then applies the stored "ibmusic" and "ibsound" flags
     * to SoundManager.
     */
    public GameBoard(Activity activity) {
        this.activity = activity;
        if (blockTextures == null) {
            blockTextures = new Texture2D[61];
            blockTextures[0] = Texture2D.make("drawable/f00.png");
            blockTextures[1] = Texture2D.make("drawable/f01.png");
            blockTextures[2] = Texture2D.make("drawable/f02.png");
            blockTextures[3] = Texture2D.make("drawable/f03.png");
            blockTextures[4] = Texture2D.make("drawable/f04.png");
            blockTextures[5] = Texture2D.make("drawable/f05.png");
            blockTextures[6] = Texture2D.make("drawable/f06.png");
            blockTextures[7] = Texture2D.make("drawable/f07.png");
            blockTextures[8] = Texture2D.make("drawable/f08.png");
            blockTextures[9] = Texture2D.make("drawable/f09.png");
            blockTextures[10] = Texture2D.make("drawable/f10.png");
            blockTextures[11] = Texture2D.make("drawable/f11.png");
            blockTextures[12] = Texture2D.make("drawable/f12.png");
            blockTextures[13] = Texture2D.make("drawable/f13.png");
            blockTextures[14] = Texture2D.make("drawable/f14.png");
            blockTextures[15] = Texture2D.make("drawable/f15.png");
            blockTextures[16] = Texture2D.make("drawable/f16.png");
            blockTextures[17] = Texture2D.make("drawable/f17.png");
            blockTextures[18] = Texture2D.make("drawable/f18.png");
            blockTextures[19] = Texture2D.make("drawable/f19.png");
            blockTextures[20] = Texture2D.make("drawable/f20.png");
            blockTextures[21] = Texture2D.make("drawable/f21.png");
            blockTextures[22] = Texture2D.make("drawable/f22.png");
            blockTextures[23] = Texture2D.make("drawable/f23.png");
            blockTextures[24] = Texture2D.make("drawable/f24.png");
            blockTextures[25] = Texture2D.make("drawable/f25.png");
            blockTextures[26] = Texture2D.make("drawable/f26.png");
            blockTextures[27] = Texture2D.make("drawable/f27.png");
            blockTextures[28] = Texture2D.make("drawable/f28.png");
            blockTextures[29] = Texture2D.make("drawable/f29.png");
            blockTextures[30] = Texture2D.make("drawable/f30.png");
            blockTextures[31] = Texture2D.make("drawable/f31.png");
            blockTextures[32] = Texture2D.make("drawable/f32.png");
            blockTextures[33] = Texture2D.make("drawable/f33.png");
            blockTextures[34] = Texture2D.make("drawable/f34.png");
            blockTextures[35] = Texture2D.make("drawable/f35.png");
            blockTextures[36] = Texture2D.make("drawable/f36.png");
            blockTextures[37] = Texture2D.make("drawable/f37.png");
            blockTextures[38] = Texture2D.make("drawable/f38.png");
            blockTextures[39] = Texture2D.make("drawable/f39.png");
            blockTextures[40] = Texture2D.make("drawable/f40.png");
            blockTextures[41] = Texture2D.make("drawable/f41.png");
            blockTextures[42] = Texture2D.make("drawable/f42.png");
            blockTextures[43] = Texture2D.make("drawable/f43.png");
            blockTextures[44] = Texture2D.make("drawable/f44.png");
            blockTextures[45] = Texture2D.make("drawable/f45.png");
            blockTextures[46] = Texture2D.make("drawable/f46.png");
            blockTextures[47] = Texture2D.make("drawable/f47.png");
            blockTextures[48] = Texture2D.make("drawable/f48.png");
            blockTextures[49] = Texture2D.make("drawable/f49.png");
            blockTextures[50] = Texture2D.make("drawable/f50.png");
            blockTextures[51] = Texture2D.make("drawable/f51.png");
            blockTextures[52] = Texture2D.make("drawable/f52.png");
            blockTextures[53] = Texture2D.make("drawable/f53.png");
            blockTextures[54] = Texture2D.make("drawable/f54.png");
            blockTextures[55] = Texture2D.make("drawable/f55.png");
            blockTextures[56] = Texture2D.make("drawable/f56.png");
            blockTextures[57] = Texture2D.make("drawable/f57.png");
            blockTextures[58] = Texture2D.make("drawable/f58.png");
            blockTextures[59] = Texture2D.make("drawable/f59.png");
            blockTextures[60] = Texture2D.make("drawable/f60.png");
            
            blockTexture = Texture2D.make("drawable/picture_block.png");
            selectedBlockTexture = Texture2D.make("drawable/picture_block_selected.png");
        }
        SoundManager.musicEnabled = ScoreStore.getBoolean(activity, "ibmusic");
        SoundManager.setSoundEnabled(ScoreStore.getBoolean(activity, "ibsound"));
    }

    /**
     * Linear search of columnIds for colId. It returns the matching index, or colId itself when no
     * entry matches, so the mapping is the identity when columnIds[i] == i for every i.
     */
    private int findColumn(int colId) {
        for (int i = 0; i < columnCount; i++) {
            if (columnIds[i] == colId) {
                return i;
            }
        }
        return colId;
    }

    /**
     * Works the same way as findColumn, but over rowIds and rowCount.
     */
    private int findRow(int rowId) {
        for (int i = 0; i < rowCount; i++) {
            if (rowIds[i] == rowId) {
                return i;
            }
        }
        return rowId;
    }

    /**
     * 生成游戏画面的方块
     */
    public final void generateBoard() {
        // Each round places two tiles of one color on empty cells next to existing tiles. As a
        // result every color count stays even, and all tiles form one orthogonally connected
        // group.
        int row, col, firstColor, color, rowThird, columnThird, centerRow, centerColumn, neighborRow, pickedColor, cellLimit;
        // 清空整个结构
        board = new int[rowCount][columnCount];
        for (row = 0; row < rowCount; row++) {
            for (col = 0; col < columnCount; col++) {
                board[row][col] = 0;
            }
        }
        int[] colorList = new int[colorCount];
        // firstColor falls in 1 to 60, and the colors are taken in sequence, wrapping past 60. For
        // example, firstColor 59 with colorCount 3 gives 59, 60, 1.
        firstColor = (int) (Math.random() * 60 + 1);
        for (color = firstColor; color < firstColor + colorCount; color++) {
            if (color <= 60) {
                colorList[color - firstColor] = color;
            } else {
                colorList[color - firstColor] = color - 60;
            }
        }
        rowThird = rowCount / 3;
        columnThird = columnCount / 3;
        // centerRow falls between rowThird and 2*rowThird-1. With 5 rows rowThird is 1, so the
        // center row is always 1. With fewer than 3 rows rowThird is 0, so the center row is 0.
        centerRow = rowThird + (int) (Math.random() * rowThird); // 中心位置的行数
        centerColumn = columnThird + (int) (Math.random() * columnThird); // 中心位置的列数
        // The neighbor is placed toward the middle: with 5 rows, centerRow 1 < 2 gives neighborRow
        // 2. With a single row, neighborRow becomes -1, so rowCount must be at least 2.
        if (centerRow < rowCount / 2) {
            neighborRow = centerRow + 1;
        }
        else {
            neighborRow = centerRow - 1;
        }
        pickedColor = colorList[(int) (Math.random() * colorCount)];
        board[centerRow][centerColumn] = pickedColor;
        board[neighborRow][centerColumn] = pickedColor;
        // An odd cell count is rounded down so that pairs fit. A 5x5 board gives 24, so the loop
        // runs 11 rounds (filled 2 to 22) and adds 22 tiles, leaving one cell empty.
        cellLimit = rowCount * columnCount;
        if (cellLimit % 2 == 1) {
            cellLimit--;
        }
        int[][] candidateGrid;
        for (int filled = 2; filled < cellLimit; filled += 2) {
            // The marks go into a copy, so the neighbor scan below still sees the original empty
            // cells of board. Without the copy, newly marked cells would not be told apart from
            // placed tiles.
            candidateGrid = new int[rowCount][columnCount];
            for (row = 0; row < rowCount; row++) {
                for (col = 0; col < columnCount; col++) {
                    candidateGrid[row][col] = board[row][col];
                }
            }

            // 与已有方块相邻的空格标记为9999
            for (row = 0; row < rowCount; row++) {
                for (col = 0; col < columnCount; col++) {
                    if (board[row][col] > 0) {
                        if (row > 0 && board[row - 1][col] == 0) {
                            candidateGrid[row - 1][col] = 9999;
                        }
                        if (row < rowCount - 1 && board[row + 1][col] == 0) {
                            candidateGrid[row + 1][col] = 9999;
                        }
                        if (col > 0 && board[row][col - 1] == 0) {
                            candidateGrid[row][col - 1] = 9999;
                        }
                        if (col < columnCount - 1 && board[row][col + 1] == 0) {
                            candidateGrid[row][col + 1] = 9999;
                        }
                    }
                }
            }
            // 将标记为9999的添加到一个List中
            ArrayList<int[]> candidates = new ArrayList<>();
            for (row = 0; row < rowCount; row++) {
                for (col = 0; col < columnCount; col++) {
                    // Only empty cells that touch at least one tile become candidates.
                    if (candidateGrid[row][col] == 9999) {
                        candidates.add(new int[] {
                            row, col
                        });
                    }
                }
            }
            // 如果可选位置少于2个
            if (candidates.size() < 2) {
                return;
            }
            // The second index is drawn from size-1 values and shifted past the first, so the two
            // differ. For example, with size 5, first 2 and a second draw of 2, the second index
            // becomes 3.
            int firstIndex = (int) (Math.random() * candidates.size());
            int secondIndex = (int) (Math.random() * (candidates.size() - 1));
            if (secondIndex >= firstIndex) {
                secondIndex++;
            }
            // 让间隔尽量的大点
            if (candidates.size() > 8) {
                int gap = candidates.size() / 3;
                if (Math.abs(firstIndex - secondIndex) <= gap) {
                    secondIndex += gap;
                    if (secondIndex >= candidates.size()) {
                        secondIndex -= candidates.size();
                    }
                    if (firstIndex == secondIndex) {
                        if (firstIndex > 1) {
                            secondIndex = firstIndex - 1;
                        }
                        else {
                            secondIndex = firstIndex + 1;
                        }
                    }
                }
            }
            // Both tiles of the pair get the same color.
            pickedColor = colorList[(int) (Math.random() * colorCount)]; // 选中的颜色
            int[] cell = candidates.get(firstIndex);
            int firstRow = cell[0];
            int firstCol = cell[1];
            cell = candidates.get(secondIndex);
            int secondRow = cell[0];
            int secondCol = cell[1];
            board[firstRow][firstCol] = pickedColor;
            board[secondRow][secondCol] = pickedColor;
        }
        // 拷贝一个副本作为初始化
        initialBoard = new int[rowCount][columnCount];
        for (row = 0; row < rowCount; row++) {
            for (col = 0; col < columnCount; col++) {
                initialBoard[row][col] = board[row][col];
            }
        }
        spaceHints = 0;
    }
    
    /**
     * 保存当前游戏
     * @param slot 存档编号, 大于0时加在存档名后面
     */
    public final void saveGame(int slot) {
        // Best scores are pushed to ScoreStore first. The file name follows the pattern of
        // loadGame: mode 1 with slot 2 gives "samestar.save.1_W2", and slot 0 or less gives
        // "samestar.save.1". The two methods must build the same name.
        ScoreStore.updateMaxScore(activity, mode, bestScore);
        ScoreStore.updateTodayMaxScore(activity, mode, todayBestScore);
        String slotSuffix = "";
        if (slot > 0) {
            slotSuffix = "_W" + slot;
        }
        String saveKey = "samestar.save." + mode + slotSuffix;
        SharedPreferences settings = activity.getSharedPreferences(saveKey, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("gamestate", gameState);
        // The dimensions are stored so that loadGame can refuse a board of another size.
        editor.putInt("columncount", columnCount);
        editor.putInt("rowcount", rowCount);
        editor.putInt("gamelevel", gameLevel);
        editor.putInt("score_current", score);
        editor.putInt("ii_count_combo_times", comboHints);
        editor.putInt("ii_space_count", spaceHints);
        // 时间的总量
        editor.putFloat("time_all", totalTime);
        editor.putFloat("time_left", timeLeft);
        // 当前画面
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                int value = board[row][col];
                // Writes one key per cell, for example "screen.2,3".
                editor.putInt("screen." + row + "," + col, value);
            }
        }
        // 初始画面
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                // initialBoard must be non-null here, which needs a completed generateBoard or a
                // successful loadGame.
                int value = initialBoard[row][col];
                editor.putInt("screen_init." + row + "," + col, value);
            }
        }
        
        // commit writes the preferences synchronously before it returns.
        editor.commit();
    }
    
    /**
     * 生成 markGrid: 从指定位置开始, 将与之相连的空格标记为2, 有方块的格子标记为3
     */
    public void markConnected(int startRow, int startColumn) {
        int row, col;
        // Tiles are marked 3, so the flood stops at them.
        markGrid = new int[rowCount][columnCount];
        for (row = 0; row < rowCount; row++) {
            for (col = 0; col < columnCount; col++) {
                if (board[row][col] == 0) {
                    markGrid[row][col] = 0;
                } else {
                    markGrid[row][col] = 3;
                }
            }
        }
        
        // When the start is out of range, the grid holds only 0 and 3, and countMarked then
        // returns 0.
        if (startRow < 0 || startColumn < 0 || startRow >= rowCount || startColumn >= columnCount) {
            return;
        }
        // The start is marked 2 even if it holds a tile, so a path can begin on a tile's cell, and
        // countMarked includes it.
        markGrid[startRow][startColumn] = 2;
        
        // 广度优先遍历, 队列中保存待扩展的格子
        int queue[][] = new int[rowCount * columnCount + 100][2];
        queue[0] = (new int[] {
            startRow, startColumn
        });
        
        // 队列中已加入的格子数量
        int queueSize = 1;
        int head = 0;
        for (; head < queueSize && queueSize < queue.length; head++) {
            row = queue[head][0];
            col = queue[head][1];
            // Checks the neighbors down, up, right and left. Only cells still at 0 are taken in.
            if (row < rowCount - 1 && markGrid[row + 1][col] == 0) {
                queue[queueSize] = (new int[] {
                    row + 1, col
                });
                queueSize++;
                markGrid[row + 1][col] = 2;
            }
            if (row > 0 && markGrid[row - 1][col] == 0) {
                queue[queueSize] = (new int[] {
                        row - 1, col
                });
                queueSize++;
                markGrid[row - 1][col] = 2;
            }
            if (col < columnCount - 1 && markGrid[row][col + 1] == 0) {
                queue[queueSize] = (new int[] {
                        row, col + 1
                });
                queueSize++;
                markGrid[row][col + 1] = 2;
            }
            if (col > 0 && markGrid[row][col - 1] == 0) {
                queue[queueSize] = (new int[] {
                        row, col - 1
                });
                queueSize++;
                markGrid[row][col - 1] = 2;
            }
        }
    }
    
    /**
     * 取得标记为2的项目数量
     */
    public int countMarked() {
        // Needs markConnected to have run with the current dimensions. For example, a start tile
        // surrounded by tiles gives 1.
        int count = 0;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                if (markGrid[row][col] == 2) count++;
            }
        }
        return count;
    }
    
    /**
     * 选中的两个弹跳
     */
    public final void bounceSelected() {
        // Each position is bounced only if both of its coordinates are set.
        if (selectedColumn >= 0 && selectedRow >= 0) {
            // The jump lasts 0.2 seconds, has no displacement and reaches a height of
            // jumpHeight*0.7 = 7, in one jump.
            JumpBy jump = (JumpBy) JumpBy.make(0.2f, 0.0f, 0.0f, jumpHeight * 0.7f, 1).autoRelease();
            Sprite selSprite = tileSprites[selectedRow][selectedColumn];
            selSprite.runAction(jump);
        }
        if (pendingColumn >= 0 && pendingRow >= 0) {
            JumpBy jump = (JumpBy) JumpBy.make(0.2f, 0.0f, 0.0f, jumpHeight * 0.7f, 1).autoRelease();
            Sprite selSprite = tileSprites[pendingRow][pendingColumn];
            selSprite.runAction(jump);
        }
        // The sound plays even when neither position is set.
        SoundManager.playSound(SoundManager.soundClear);
    }
    
    /**
     * 将拐点组成的路径换算后, 补全拐点之间的所有点
     */
    public int[][] buildRoute(int path[][]) {
        // The conversion runs only when the dimensions differ from cachedRows/cachedColumns.
        // Otherwise the same array comes back with no points added. path must hold at least one
        // point, because the last corner is read at the end.
        if (rowCount != cachedRows || columnCount != cachedColumns) {
            final ArrayList<Integer[]> list = new ArrayList<>();
            final int corners[][] = new int[path.length][2];
            
            // 换算拐点坐标
            for (int i = 0; i < corners.length; i++) {
                int rowV = path[i][0];
                int colV = path[i][1];
                // Endpoints map both coordinates through findRow and findColumn. Interior corners
                // copy the coordinate they share with the previous converted corner, so each
                // segment stays straight.
                if (i != 0 && i != path.length - 1) {
                    final int prevRow = path[i - 1][0];
                    final int prevCol = path[i - 1][1];
                    // 与上一点同行
                    if (rowV == prevRow) {
                        corners[i][0] = corners[i - 1][0];
                        // A decreasing column that is not an endpoint's column maps colV + 1 and
                        // takes the index one below it.
                        if (colV != path[0][1] && colV != path[path.length - 1][1] && colV <= prevCol) {
                            if (colV < prevCol) {
                                corners[i][1] = this.findColumn(colV + 1) - 1;
                            }
                        }
                        else {
                            corners[i][1] = this.findColumn(colV);
                        }
                    }
                    // 与上一点同列
                    else if (colV == prevCol) {
                        corners[i][1] = corners[i - 1][1];
                        if (rowV != path[0][0] && rowV != path[path.length - 1][0] && rowV <= prevRow) {
                            if (rowV < prevRow) {
                                corners[i][0] = this.findRow(rowV + 1) - 1;
                            }
                        }
                        else {
                            corners[i][0] = this.findRow(rowV);
                        }
                    }
                }
                else {
                    corners[i][0] = this.findRow(rowV);
                    corners[i][1] = this.findColumn(colV);
                }
            }
            // 生成中间点
            for (int i = 0; i < corners.length - 1; i++) {
                final int sr = corners[i][0];
                final int sc = corners[i][1];
                final int er = corners[i + 1][0];
                final int ec = corners[i + 1][1];
                list.add(new Integer[] { sr, sc });
                if (sc == ec) {
                    if (sr < er) {
                        for (int j = sr + 1; j < er; ++j) {
                            list.add(new Integer[] { j, sc });
                        }
                    }
                    else {
                        for (int j = sr - 1; j > er; --j) {
                            list.add(new Integer[] { j, sc });
                        }
                    }
                }
                else if (sr == er) {
                    if (sc < ec) {
                        for (int j = sc + 1; j < ec; ++j) {
                            list.add(new Integer[] { sr, j });
                        }
                    }
                    else {
                        for (int j = sc - 1; j > ec; --j) {
                            list.add(new Integer[] { sr, j });
                        }
                    }
                }
            }
            list.add(new Integer[] { corners[corners.length - 1][0], corners[corners.length - 1][1] });
            
            // 生成新的路径并返回
            path = new int[list.size()][2];
            for (int i = 0; i < path.length; i++) {
                path[i][0] = list.get(i)[0];
                path[i][1] = list.get(i)[1];
            }
        }
        
        return path;
    }

    /**
     * 设置游戏时间
     */
    public final void setupTimer() {
        // 等级越高, 时间系数越小, 最低0.5
        float timeRate = 1.2f - (0.1f * gameLevel);
        // For example, level 1 gives 1.1, and from level 7 upward the floor of 0.5 applies.
        if (timeRate < 0.5f) {
            timeRate = 0.5f;
        }
        // 游戏方块越多, 时间越长
        int tileAmount = columnCount * rowCount;
        // Integer division comes first: 5 columns gives 5/3 = 1 and a factor of 1.0, 6 columns
        // gives √2 ≈ 1.414, and 9 columns gives √3 ≈ 1.732.
        float areaRate = (float) Math.sqrt(columnCount / 3);
        // Worked through for 5x5 at level 1: 25 × 1.0 × 1.1 = 27.5 truncates to 27, then the
        // doubling below gives 54.
        totalTime = (int) (tileAmount * areaRate * timeRate);
        if (columnCount < 6) {
            totalTime = totalTime * 2;
        }
        timeLeft = totalTime;
        timerPaused = false;
        comboHints = 0;
    }
    
    /**
     * 加载保存的游戏
     * @param slot 存档编号, 大于0时加在存档名后面
     * @return 是否成功读取
     */
    public final boolean loadGame(int slot) {
        boolean flag = false;
        String slotSuffix = "";
        if (slot > 0) {
            slotSuffix = "_W" + slot;
        }
        String saveKey = "samestar.save." + mode + slotSuffix;
        SharedPreferences settings = activity.getSharedPreferences(saveKey, Activity.MODE_PRIVATE);
        // Only state 1 is loaded. A missing file reads as 0 and returns false with no fields
        // changed.
        int savedState = settings.getInt("gamestate", 0);
        if (savedState == 1) {
            // 检查保存的游戏, 是否和想要读取的画面大小一致
            int savedColumns = settings.getInt("columncount", -1);
            int savedRows = settings.getInt("rowcount", -1);
            // Compares against the current rowCount/columnCount, which the caller must set first.
            // A mismatch returns false before any field changes.
            if (savedColumns <= 0 || savedRows <= 0 || savedColumns != columnCount || savedRows != rowCount) {
                return flag;
            }
            gameLevel = settings.getInt("gamelevel", 1);
            // The target is recomputed from the loaded level rather than read back, so it must
            // come before the score comparison. targetReached is only ever set to true here, never
            // cleared.
            targetScore = computeTargetScore();
            score = settings.getInt("score_current", 0);
            lastScore = score;
            if (score >= targetScore) {
                targetReached = true;
            }
            bestScore = ScoreStore.getMaxScore(activity, mode);
            todayBestScore = ScoreStore.getTodayMaxScore(activity, mode);
            scoreSaved = false;
            // 道具情况
            totalTime = settings.getFloat("time_all", 100f);
            timeLeft = settings.getFloat("time_left", 20f);
            comboHints = settings.getInt("ii_count_combo_times", 1);
            spaceHints = settings.getInt("ii_space_count", 0);
            // 游戏当前情况
            board = new int[rowCount][columnCount];
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    int value = settings.getInt("screen." + row + "," + col, 0);
                    board[row][col] = value;
                }
            }
            // 初始画面
            initialBoard = new int[rowCount][columnCount];
            for (int row = 0; row < rowCount; row++) {
                for (int col = 0; col < columnCount; col++) {
                    int value = settings.getInt("screen_init." + row + "," + col, 0);
                    initialBoard[row][col] = value;
                }
            }
            stepCount = 0;
            flag = true;
        }
        return flag;
    }

    /**
     * 以新的编号记录当前画面和初始画面
     */
    public final void saveSnapshot() {
        // Uses the file without a slot suffix, which is the same file as saveGame with slot 0. The
        // "id" counter goes up on each call, so every snapshot gets its own keys and earlier ones
        // stay; the third call writes "3_screen.0,0". initialBoard must exist.
        String saveKey = "samestar.save." + mode;
        SharedPreferences settings = activity.getSharedPreferences(saveKey, Activity.MODE_PRIVATE);
        int snapshotId = settings.getInt("id", 0) + 1;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("id", snapshotId);
        // 当前画面
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                int value = board[row][col];
                editor.putInt(snapshotId + "_screen." + row + "," + col, value);
            }
        }
        // 初始画面
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                int value = initialBoard[row][col];
                editor.putInt(snapshotId + "_screen_init." + row + "," + col, value);
            }
        }
        editor.commit();
    }
    
    /**
     * 计算当前等级的过关目标分数
     */
    public final int computeTargetScore() {
        // 游戏过关分数在低级别, 小幅增长, 在高级别, 大幅增长
        int target = 0;
        // For example, level 7 in mode 1 gives 5000 + 2×1500 = 8000, then ×1.2 = 9600, then +
        // 7×600 = 13800. Level 5 still uses the first stage, but it gets the linear bonus below.
        if (gameLevel <= 5) {
            // 第一阶段, 0-5级, 每级1000分
            target = gameLevel * 1000;
        }
        else if (gameLevel > 5 && gameLevel <= 10) {
            // 第二阶段 6-10级, 基础5000, 每级1500
            target = 5000 + (gameLevel - 5) * 1500;
        }
        else if (gameLevel > 10 && gameLevel <= 15) {
            // 第三阶段 11-15级, 基础12500, 每级1600
            target = 12500 + (gameLevel - 10) * 1600;
        }
        else {
            // 第四阶段 16级+, 基础20500, 每级1800
            target = 20500 + (gameLevel - 15) * 1800;
        }
        // Products are truncated to int. Modes other than 1 to 3 get neither a multiplier nor the
        // linear bonus.
        if (mode == 1) target = (int) (target * 1.2);
        if (mode == 2) target = (int) (target * 1.1);
        if (mode == 3) target = (int) (target * 1.1);
        // 5级以上按等级线性增加
        if (gameLevel >= 5 && mode == 1) target += gameLevel * 600;
        if (gameLevel >= 5 && mode == 2) target += gameLevel * 300;
        if (gameLevel >= 5 && mode == 3) target += gameLevel * 200;
        return target;
    }
    
    /**
     * 返回本局是否已经无方块
     */
    public final boolean isBoardEmpty() {
        // Any positive value counts as a tile. The break leaves only the inner loop, but once
        // empty is false it stays false.
        boolean empty = true;
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                if (board[row][col] > 0) {
                    empty = false;
                    break;
                }
            }
        }
        return empty;
    }

}
