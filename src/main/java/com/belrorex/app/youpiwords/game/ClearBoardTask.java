package com.belrorex.app.youpiwords.game;

/**
 * Unlocks input before submitting the stored original lemma, which ends the round.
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
