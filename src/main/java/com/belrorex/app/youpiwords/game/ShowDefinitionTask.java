/*
 * Fills the definition views from the fetched JSON. If the progress is still on view 3, it then
 * advances the screen and lets GameState decide whether to prompt for a rating.
 */
package com.belrorex.app.youpiwords.game;

import org.json.JSONObject;

class ShowDefinitionTask implements Runnable {

    final FetchDefinitionTask fetchTask;
    final JSONObject definition;

    ShowDefinitionTask(FetchDefinitionTask parentObject, JSONObject jsonObject) {
        fetchTask = parentObject;
        definition = jsonObject;
    }

    @Override
    public void run() {
        fetchTask.controller.showDefinition(definition);
        if (fetchTask.controller.host.getProgress().getCurrentView() == 3) {
            fetchTask.controller.host.advanceScreen();
            GameState.promptRateIfDue(fetchTask.controller.host);
        }
    }
}
