/*
 * Colors one pad from the state checkGuess stored for it: 0 is wrong, 1 is a hint and 2 is
 * correct, each with its own sound. Any other value leaves the pad unchanged. checkGuess posts one
 * of these per pad, 150 ms apart.
 */
package com.belrorex.app.youpiwords.game;

class TileStyleTask implements Runnable
{
    final WordGameController controller;
    final int position;

    TileStyleTask(WordGameController parentObject, int pad)
    {
        controller = parentObject;
        position = pad;
    }

    @Override
    public void run()
    {
        if (controller.letterStates[position] == 0)
        {
            controller.markWrong(controller.buttons[position]);
        }
        else if (controller.letterStates[position] == 1)
        {
            controller.markHint(controller.buttons[position]);
        }
        else if (controller.letterStates[position] == 2)
        {
            controller.markCorrect(controller.buttons[position]);
        }
    }
}
