/*
 * Writes a typed letter onto one pad and gives it the light-blue background; setPadLetter posts
 * this task through the host's handler.
 */
package com.belrorex.app.youpiwords.game;

import com.belrorex.app.youpiwords.R;

class SetPadTextTask implements Runnable
{
    final WordGameController controller;

    final int index;
    final String letter;

    SetPadTextTask(WordGameController parentObject, int pos, String text)
    {
        controller = parentObject;
        index = pos;
        letter = text;
    }

    @Override
    public void run()
    {
        controller.buttons[index].setText(letter);

        controller.setButtonBackground(controller.buttons[index], R.drawable.light_blue_button);
    }
}
