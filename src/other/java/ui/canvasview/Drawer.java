package ui.canvasview;

import android.graphics.Canvas;

import host.Host;

/** Draws the content of a host view. */
public abstract class Drawer
{
	// --- DATA ---

	final public Host host;

	// --- OPEN ---

	/** Draw content into the given canvas. */
	public abstract void draw(Canvas canvas);

	// --- DATA ---

	public Drawer(Host host)
	{
		// The host is fixed for the drawer's lifetime.
		this.host = host;
	}
}
