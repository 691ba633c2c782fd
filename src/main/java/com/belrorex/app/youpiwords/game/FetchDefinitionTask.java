/*
 * Fetches a word's definition away from the calling thread and passes the result to
 * ShowDefinitionTask through the host's handler, so the controller builds the definition views
 * there.
 */
package com.belrorex.app.youpiwords.game;

import org.json.JSONObject;

class FetchDefinitionTask implements Runnable {
    final WordGameController controller;
    final String word;

    FetchDefinitionTask(WordGameController parentObject, String conceptLemma) {
        controller = parentObject;
        word = conceptLemma;
    }

    @Override
    public void run() {
        JSONObject definition = controller.host.getAppUtils().getDefinition(controller.host, word);
        controller.host.getHandler().post(new ShowDefinitionTask(this, definition));
    }
}
