package com.belrorex.app.youpiwords.game;

/**
 * Unlocks input before resetting the board to the stored original lemma.
 */
class ClearBoardTask implements Runnable {
    final WordGameController grid;
    ClearBoardTask(WordGameController grid) {
        this.grid = grid;
    }
    @Override
    public void run() {
        grid.inputLocked = false;
        grid.submitWord(grid.host.getProgress().getLemmaOriginal());
    }
}
