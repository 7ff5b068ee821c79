/*
 * Sets up sound and the launch count, then builds a GameBoard that either resumes save slot 0 or
 * starts fresh, and gives every cell a sprite before music starts; onPause writes the same slot 0
 * back, which is what the next onCreate reads.
 */
package lqh.dream.llk;

import android.app.Activity;
import android.os.Bundle;

import com.wiyun.engine.nodes.Sprite;

import unnamed.GameBoard;
import unnamed.ScoreStore;
import unnamed.SoundManager;

/**
 * The app's start: resumes the saved game or starts a new one, and saves it again on pause.
 */
public class PubWiEngineActivity extends Activity {

    public GameBoard gameBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SoundManager.init(this);
        ScoreStore.incrementLaunchCount(this);
        gameBoard = new GameBoard(this);
        // loadGame returns false when the slot has nothing usable (the tests show an empty slot or
        // a different board size), and only then are a board, target score and timer made.
        if (!gameBoard.loadGame(0)) {
            gameBoard.generateBoard();
            gameBoard.targetScore = gameBoard.computeTargetScore();
            gameBoard.setupTimer();
        }
        gameBoard.gameState = 1;
        // Sprites are made after the load-or-generate step so they match whichever board is in
        // use; each cell value indexes blockTextures.
        gameBoard.tileSprites = new Sprite[gameBoard.rowCount][gameBoard.columnCount];
        for (int row = 0; row < gameBoard.rowCount; row++) {
            for (int col = 0; col < gameBoard.columnCount; col++) {
                gameBoard.tileSprites[row][col] = Sprite.make(gameBoard.blockTextures[gameBoard.board[row][col]]);
            }
        }
        SoundManager.playRandomMusic(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        gameBoard.saveGame(0);
        SoundManager.stopMusic();
    }
}
