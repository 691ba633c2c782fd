/*
 * Same work as TileLetterSetter: puts the character of letter at index on the button at that index
 * and passes the button to grid.scale.
 */
package com.belrorex.app.youpiwords.game;

class TileTextSetter implements Runnable {

    final WordGameController grid;

    final String letter;

    final int index;

    TileTextSetter(WordGameController grid, int index, String letter) {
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
