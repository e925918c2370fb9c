/*
 * Runs a script in the web view of its owner's view, which must be a CellPosition, and passes no
 * result callback.
 */
package app.jobs;

public final class JsEvaluateRunnable implements Runnable
{

    public final ScriptHost owner;
    public final String script;
    public final int mode;

    public JsEvaluateRunnable(ScriptHost owner, String script, int mode)
    {
        this.mode = mode;
        this.owner = owner;
        this.script = script;
    }

    @Override
    public final void run()
    {

        // Both branches make the same evaluateJavascript call, so mode only chooses which branch
        // runs, not what happens.
        switch (mode) {
            case 0:
                CellPosition cp = (CellPosition) owner.view;
                cp.webView.evaluateJavascript(this.script, null);
                return;
            default:
                CellPosition obj = (CellPosition) owner.view;
                obj.webView.evaluateJavascript(this.script, null);
        }
    }
}
