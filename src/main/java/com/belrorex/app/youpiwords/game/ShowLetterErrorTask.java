/*
 * Sets a pad's text and gives it a fixed background color rather than a drawable; showPadLetter
 * posts this task with "." to blank a deleted letter.
 */
package com.belrorex.app.youpiwords.game;

class ShowLetterErrorTask implements Runnable
{
    final WordGameController controller;

    final int index;
    final String letter;

    ShowLetterErrorTask(WordGameController parentObject, int pos, String text)
    {
        controller = parentObject;
        index = pos;
        letter = text;
    }

    @Override
    public void run()
    {
        controller.buttons[index].setText(letter);
        controller.buttons[index].setBackgroundColor(0xff70b8ff);
    }
}
