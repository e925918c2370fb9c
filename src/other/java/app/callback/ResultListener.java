/*
 * Callback that receives one ActionResult through its onAction method.
 */
package app.callback;

import app.action.ActionResult;

public interface ResultListener {
	void onAction(ActionResult result);
}
