/*
 * Shows the word's character at index on the button at that index, then calls grid.scale on it;
 * index must be valid for both.
 */
package com.belrorex.app.youpiwords.game;

class TileLetterSetter implements Runnable {

    final WordGameController grid;

    final String letter;

    final int index;

    TileLetterSetter(WordGameController grid, int index, String letter) {
        this.grid = grid;
        this.index = index;
        this.letter = letter;
    }

    @Override
    public void run() {
        grid.buttons[index].setText(Character.toString(letter.charAt(index)));
        grid.scale(grid.buttons[index]);
    }
}
