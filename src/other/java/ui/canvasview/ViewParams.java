package ui.canvasview;

import android.content.Context;

import theme.Theme;
import theme.ThemeAware;

/** Common parameters for use by internal views. */
abstract public class ViewParams implements ThemeAware
{
	// --- PUBLIC --

	final public Context context;

	// --- IMPLEMENTATION: ThemeAware ---

	public Theme getTheme()
	{
		// Starts as a fresh Theme, so it is not null unless set to null.
		return this.theme;
	}

	@Override
	public void setTheme(Theme value)
	{
		this.theme = value;
	}

	// --- DATA ---

	public Theme theme = new Theme();

	public ViewParams(Context context)
	{
		this.context = context;
	}
}
